/*
 * Orders hotels by their name in the current language, ignoring case; if a name lookup throws
 * NullPointerException, the pair counts as equal.
 */
package app.adapter;

import com.alnefen.had.unit.Hotel;

import java.util.Comparator;

import app.util.LanguageHelper;

public class HotelNameComparator implements Comparator<Hotel> {

	public HotelNameComparator(HotelSearchAdapter hotelSearchAdapter) {
	
	}

	@Override
	public int compare(Hotel h1, Hotel h2) {
		int result = 0;
		try {
			result = h1.getNameWithLang(LanguageHelper.getLanguage()).compareToIgnoreCase(h2.getNameWithLang(LanguageHelper.getLanguage()));
		} catch (NullPointerException e) {
			;
		}
		return result;
	}
}
