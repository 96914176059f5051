package app.adapter;

import com.alnefen.had.unit.Hotel;

import java.util.Comparator;

import app.util.LanguageHelper;

/**
 * Orders hotels by name in the current language, ignoring case.
 */
public class HotelNameComparator implements Comparator {

	public HotelNameComparator(HotelSearchAdapter hotelSearchAdapter) {
	
	}

	@Override
	public int compare(Object h1, Object h2) {
		int result = 0;
		try {
			result = ((Hotel)h1).getNameWithLang(LanguageHelper.getLanguage()).compareToIgnoreCase(((Hotel)h2).getNameWithLang(LanguageHelper.getLanguage()));
		} catch (NullPointerException e) {
			;
		}
		return result;
	}
}
