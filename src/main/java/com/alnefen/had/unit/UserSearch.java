/*
 * Turns optional hotel-search filters into an SQLite WHERE clause with ? placeholders, plus a
 * matching array of argument strings. A null field adds nothing; a set field adds one condition to
 * the clause and one or more values to the arguments. Clause and arguments are written in the same
 * fixed order (hotelNo, hotelName, hotelTel, keyword, area, district, type), so each clause
 * builder must be paired with its own argument builder. genSQLiteWhereCause goes with
 * genSQLiteWhereArg, and both end with a language condition. The fields must be set before
 * building and must not change between the two calls.
 */
package com.alnefen.had.unit;

import app.util.LanguageHelper;

public class UserSearch {
	
	/**
	 * A null field turns its filter off; any non-null value adds a condition and at least one
	 * argument.
	 */
	private String hotelNo = null;
	private String hotelName = null;
	private String hotelTel = null;
	
	/**
	 * area is compared with tbl_district.parent_id and district with tbl_hotel.district_id, each
	 * through getId.
	 */
	private District area = null;
	private District district = null;
	
	private Type type = null;
	private String keyword = null;
	
	

	/**
	 * Writes paramName into the SQL text itself instead of a placeholder, so no argument is needed
	 * for it.
	 */
	private String genAttrEqual(String tableName, 
			String attrName, String paramName) {
		return tableName + "." + attrName + " = " + paramName + " ";
	}

	private String genAttrEqual(String tableName, String attrName) {
		return tableName + "." + attrName + " = ? ";
	}
	
	private String genDistinctAttrLike(String tableName, String attrName) {
		return "DISTINCT(" + tableName + "." + attrName + ")  LIKE ? ";
	}
	
	/**
	 * Puts paramName inside '%...%' quotes in the SQL text, matching it anywhere in the column
	 * without using an argument.
	 */
	private String genAttrLike(String tableName, String attrName, String paramName) {
		return tableName + "." + attrName + " LIKE '%" + paramName + "%'" ;
	}
	
	/**
	 * Placeholder form of the LIKE test; the argument builders add the % wildcards around the
	 * value.
	 */
	private String genAttrLike(String tableName, String attrName) {
		return tableName + "." + attrName + " LIKE ? ";
	}

	private String getnAttrSmallerThan(String tableName, String attrName) {
		return tableName + "." + attrName + " < ? ";
	}
	
	private String genAttrGreaterThan(String tableName, String attrName) {
		return tableName + "." + attrName + " > ? ";
	}
	
	/**
	 * Variant that also matches keyword against address; pair with genSQLiteWhereArgWithAddress,
	 * which supplies two keyword values when another condition precedes it.
	 */
	public String genSQLiteWhereCauseWithAddress() {
		String cause = "";
		
		// Stays true until the first condition is written, so " AND " is put only between
		// conditions. hotelNo is always checked first, so it needs no check of its own.
		boolean isWhereCauseHead = true;
		
		if (hotelNo != null) {
			isWhereCauseHead = false;
			cause = genAttrLike("tbl_hotel", "reg_id");
		} 
		
		if (hotelName != null) {
			if (!isWhereCauseHead) {
				cause = cause + " AND ";
				}
			else isWhereCauseHead = false;
					
			cause += genAttrLike("tbl_hotel_info", "name");

			
		}

		if (hotelTel != null) {
			if (!isWhereCauseHead) {
				cause = cause + " AND ";
				}
			else isWhereCauseHead = false;

			// A number longer than four characters becomes two tel LIKE tests joined by AND. The
			// argument builders fill them with the first four characters and the rest, so
			// "12345678" must contain both "1234" and "5678".
			if (hotelTel.length() > 4) {
				cause = cause + " ( ";
				cause += genAttrLike("tbl_hotel", "tel");
				cause = cause + " AND ";
				cause += genAttrLike("tbl_hotel", "tel");
								
				cause = cause + " ) ";
											
			} else if (hotelTel.length() <= 4) {
				cause += genAttrLike("tbl_hotel", "tel");				
			}
			

		}
		
		// The keyword makes two placeholders (name OR address), matching the two values
		// genSQLiteWhereArgWithAddress supplies.
		if (keyword != null) {
			if (!isWhereCauseHead) {
				cause = cause + " AND ";
			}
			else isWhereCauseHead = false;
			cause = cause + " (";
			cause += genAttrLike("tbl_hotel_info", "name");
			cause = cause + " OR ";
			cause += genAttrLike("tbl_hotel_info", "address");

			cause = cause + ") ";
		}
		
		if (area != null) {
			if (!isWhereCauseHead) {
				cause = cause + " AND ";
				}
			else isWhereCauseHead = false;
						
			cause += genAttrEqual("tbl_district", "parent_id");
						
		}
		
		if (district != null) {
			if (!isWhereCauseHead) {
				cause = cause + " AND ";
				}
			else isWhereCauseHead = false;
						
			cause += genAttrEqual("tbl_hotel", "district_id");
						
		}
				
		if (type != null) {
			if (!isWhereCauseHead) {
				cause = cause + " AND ";
				}
			else isWhereCauseHead = false;	

			// A combined type adds one type_id test per list entry, joined by OR inside brackets.
			// Three entries give "( tbl_hotel.type_id = ? OR tbl_hotel.type_id = ? OR
			// tbl_hotel.type_id = ? )".
			if (type.isCombinedHotelType()) {
				
				cause = cause + " ( ";
				for (int i = 0; i < type.getHotelCombinedType().size(); i++) {
					cause += genAttrEqual("tbl_hotel", "type_id");
					if (i < type.getHotelCombinedType().size() - 1) {
						cause = cause + " OR ";
					}
					
				}

				
				cause = cause + " ) ";
											
			} else {
				cause += genAttrEqual("tbl_hotel", "type_id");
			}
			

		}
		

		
		// Returns an empty string when every filter is null.
		return cause;
		
	}
	
	/**
	 * Same conditions as genSQLiteWhereCauseWithAddress, except that keyword matches name only, and
	 * a lang condition is always appended, so the result is never empty.
	 */
	public String genSQLiteWhereCause() {
		String cause = "";
		
		boolean isWhereCauseHead = true;
		
		if (hotelNo != null) {
			isWhereCauseHead = false;
			cause = genAttrLike("tbl_hotel", "reg_id");
		} 
		
		if (hotelName != null) {
			if (!isWhereCauseHead) {
				cause = cause + " AND ";
				}
			else isWhereCauseHead = false;
					
			cause += genAttrLike("tbl_hotel_info", "name");

			
		}

		if (hotelTel != null) {
			if (!isWhereCauseHead) {
				cause = cause + " AND ";
				}
			else isWhereCauseHead = false;

			if (hotelTel.length() > 4) {
				cause = cause + " ( ";
				cause += genAttrLike("tbl_hotel", "tel");
				cause = cause + " AND ";
				cause += genAttrLike("tbl_hotel", "tel");
								
				cause = cause + " ) ";
											
			} else if (hotelTel.length() <= 4) {
				cause += genAttrLike("tbl_hotel", "tel");				
			}
			

		}
		
		if (keyword != null) {
			if (!isWhereCauseHead) {
				cause = cause + " AND ";
				}
			else isWhereCauseHead = false;

			// Unlike the address variant, the keyword here is one placeholder against name only,
			// so genSQLiteWhereArg supplies one keyword value.
			cause += genAttrLike("tbl_hotel_info", "name");

			
		}
		
		if (area != null) {
			if (!isWhereCauseHead) {
				cause = cause + " AND ";
				}
			else isWhereCauseHead = false;
						
			cause += genAttrEqual("tbl_district", "parent_id");
						
		}
		
		if (district != null) {
			if (!isWhereCauseHead) {
				cause = cause + " AND ";
				}
			else isWhereCauseHead = false;
						
			cause += genAttrEqual("tbl_hotel", "district_id");
						
		}
				
		if (type != null) {
			if (!isWhereCauseHead) {
				cause = cause + " AND ";
				}
			else isWhereCauseHead = false;	

			if (type.isCombinedHotelType()) {
				
				cause = cause + " ( ";
				for (int i = 0; i < type.getHotelCombinedType().size(); i++) {
					cause += genAttrEqual("tbl_hotel", "type_id");
					if (i < type.getHotelCombinedType().size() - 1) {
						cause = cause + " OR ";
					}
					
				}

				
				cause = cause + " ) ";
											
			} else {
				cause += genAttrEqual("tbl_hotel", "type_id");
			}
			

		}
		
		// With no filters the result is just "tbl_hotel_info.lang = ? ". With hotelName set, an
		// AND joins it: "tbl_hotel_info.name LIKE ?  AND tbl_hotel_info.lang = ? ".
		if (cause.length() > 0) {
			cause = cause + " AND ";
		}

		
		cause += genAttrEqual("tbl_hotel_info", "lang");
		
		return cause;
		
	}
	
	public String[] genSQLiteWhereArg() {
		
		// Holds at most 11 values. hotelNo, hotelName, a split tel, keyword, area, district and
		// the language take eight, which leaves three for combined types before an
		// ArrayIndexOutOfBoundsException.
		String[] whereArgs = new String[11];
		
		int index = 0;
		
		if (hotelNo != null) {
			whereArgs[index] = "%" + hotelNo + "%";
			index++;
		} 
		
		if (hotelName != null) {
			whereArgs[index] = "%" + hotelName + "%";
			index++;
		}

		if (hotelTel != null) {

			if (hotelTel.length() > 4) {
				// Splits at character four to fill the two tel placeholders, each wrapped in %.
				whereArgs[index] = "%" + hotelTel.substring(0, 4) + "%"; index++;
				whereArgs[index] = "%" + hotelTel.substring(4) + "%"; index++;
			} else if (hotelTel.length() <= 4) {	
				whereArgs[index] = "%" + hotelTel + "%"; index++;
			}
		}
		
		if (keyword != null) {
			whereArgs[index] = "%" + keyword + "%"; index++;
		}
		
		if (area != null) {
			// Ids are turned into strings because SQLite selection arguments are strings.
			whereArgs[index] = String.valueOf(area.getId()); index++;			
		}
		
		if (district != null) {
			whereArgs[index] = String.valueOf(district.getId()); index++;			
		}
				
		if (type != null) {

			if (type.isCombinedHotelType()) {
				// Gives one value per combined type, in list order, to match the OR placeholders.
				for (int combinedType : type.getHotelCombinedType()) {
					whereArgs[index] = String.valueOf(combinedType);
					index++;
				}								
			} else {
				whereArgs[index] = String.valueOf(type.getId()); index++;
			}
		}
		
		// Always written last, matching the lang placeholder that genSQLiteWhereCause always
		// appends.
		whereArgs[index] = LanguageHelper.getLanguage();
		
		//過濾空值
        int expectedParamCount = 0;
        // Slots are filled from index 0 with no gaps, so the non-null count marks where the unused
        // tail starts. Copying that many from the front drops the tail.
        for (int i = 0; i < whereArgs.length; i++) {
            if (whereArgs[i] != null)
            	expectedParamCount++;
        }
        
        String[] newWhereArgs = new String[expectedParamCount];
        for (int j = 0; j < expectedParamCount; j++) {
        	newWhereArgs[j] = whereArgs[j];
        }
		
		
		return newWhereArgs;
	}
	
	/**
	 * Argument builder for genSQLiteWhereCauseWithAddress; it adds no language argument.
	 */
	public String[] genSQLiteWhereArgWithAddress() {
		
		// Here the keyword takes two slots and there is no language value. The other filters still
		// use at most eight, which leaves three for combined types.
		String[] whereArgs = new String[11];
		
		int index = 0;
		
		if (hotelNo != null) {
			whereArgs[index] = "%" + hotelNo + "%";
			index++;
		} 
		
		if (hotelName != null) {
			whereArgs[index] = "%" + hotelName + "%";
			index++;
		}

		if (hotelTel != null) {

			if (hotelTel.length() > 4) {
				whereArgs[index] = "%" + hotelTel.substring(0, 4) + "%"; index++;
				whereArgs[index] = "%" + hotelTel.substring(4) + "%"; index++;
			} else if (hotelTel.length() <= 4) {	
				whereArgs[index] = "%" + hotelTel + "%"; index++;
			}
		}
		
		if (keyword != null) {
			whereArgs[index] = "%" + keyword + "%"; index++;
			whereArgs[index] = "%" + keyword + "%"; index++;
		}
		
		if (area != null) {
			whereArgs[index] = String.valueOf(area.getId()); index++;			
		}
		
		if (district != null) {
			whereArgs[index] = String.valueOf(district.getId()); index++;			
		}
				
		if (type != null) {

			if (type.isCombinedHotelType()) {
				for (int combinedType : type.getHotelCombinedType()) {
					whereArgs[index] = String.valueOf(combinedType);
					index++;
				}								
			} else {
				whereArgs[index] = String.valueOf(type.getId());
			}
		}
		
		//過濾空值
        int expectedParamCount = 0;
        for (int i = 0; i < whereArgs.length; i++) {
            if (whereArgs[i] != null)
            	expectedParamCount++;
        }
        
        String[] newWhereArgs = new String[expectedParamCount];
        for (int j = 0; j < expectedParamCount; j++) {
        	newWhereArgs[j] = whereArgs[j];
        }
		
		// Prints the argument count to standard output.
		System.out.println("whereArgs size: " + expectedParamCount);
		
		return newWhereArgs;
	}
		

	public String getHotelNo() {
		return hotelNo;
	}
	public String getHotelName() {
		return hotelName;
	}
	public String getKeyword() {
		return keyword;
	}
	public Type getType() {
		return type;
	}
	public void setType(Type type) {
		this.type = type;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public void setHotelNo(String hotelNo) {
		this.hotelNo = hotelNo;
	}
	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}
	public String getHotelTel() {
		return hotelTel;
	}
	/**
	 * The length of this value decides whether one or two tel placeholders and arguments are made.
	 */
	public void setHotelTel(String hotelTel) {
		this.hotelTel = hotelTel;
	}
	public District getArea() {
		return area;
	}
	public District getDistrict() {
		return district;
	}
	public void setArea(District area) {
		this.area = area;
	}
	public void setDistrict(District district) {
		this.district = district;
	}

	

}
