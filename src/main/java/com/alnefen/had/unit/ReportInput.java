/*
 * Binds a report form's six text fields and three image slots, each looked up inside a row
 * container, and tracks which slots hold an image and which file each one shows. setHotelImageView
 * decodes a file, downsampling it when it is over 150 KB, and puts it into the first free slot.
 * clearHotelImageView frees a slot again. restoreFromDraft refills the form from a map keyed by
 * the public constants, and clearDraft empties it. The constructor fills every view field, so it
 * must run before any other method. Validation checks only that the hotel address is not empty.
 */
package com.alnefen.had.unit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.collection.ArrayMap;

import com.had.guesthouse.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class ReportInput {
	private static final String GB2312 = "GB2312";
	private static final String GBK = "GBK";
	private static final String UTF8 = "UTF-8";

	/**
	 * Keys of the draft map read by restoreFromDraft; one key for each text field and one for each
	 * image path.
	 */
	public static final String ID = "id";
	public static final String HOTEL_NAME = "hotel_name";
	public static final String HOTEL_ADDRESS = "hotel_address";
	public static final String HOTEL_DESC = "hotel_desc";
	public static final String REPORT_NAME = "report_name";
	public static final String REPORT_PHONE = "report_phone";
	public static final String REPORT_EMAIL = "report_email";
	public static final String REPORT_IMAGE_1 = "report_image_1";
	public static final String REPORT_IMAGE_2 = "report_image_2";
	public static final String REPORT_IMAGE_3 = "report_image_3";

	private String captchaText;

	/**
	 * Maps slot index 0 to 2 to the file shown there; a free slot has no entry, so get on it
	 * returns null.
	 */
	private ArrayMap<Integer, File> hotelImageFile = new ArrayMap<Integer, File>();
	/**
	 * Filled in the constructor in slot order, so list index, usage index and map key all name the
	 * same slot.
	 */
	private ArrayList<ImageView> hotelImageView = new ArrayList<ImageView>();
	// marks which of the image slots are already in use
	private boolean[] hotelImageViewUsage = new boolean[3];
	private EditText hotelName, hotelAddress, hotelDescription, reporterName, reporterPhone, reproterEmail;

	/**
	 * Images are placed through restoreHotelImageView, which fills the first free slot; if image
	 * 1's path is missing, image 2 lands in slot 0.
	 */
	public void restoreFromDraft(ArrayMap<String, String> draft) {
		hotelName.setText(draft.getOrDefault(HOTEL_NAME, null));
		hotelAddress.setText(draft.getOrDefault(HOTEL_ADDRESS, null));
		hotelDescription.setText(draft.getOrDefault(HOTEL_DESC, null));
		reporterName.setText(draft.getOrDefault(REPORT_NAME, null));
		reporterPhone.setText(draft.getOrDefault(REPORT_PHONE, null));
		reproterEmail.setText(draft.getOrDefault(REPORT_EMAIL, null));
		String im1 = draft.getOrDefault(REPORT_IMAGE_1, null);
		String im2 = draft.getOrDefault(REPORT_IMAGE_2, null);
		String im3 = draft.getOrDefault(REPORT_IMAGE_3, null);

		restoreHotelImageView(im1, 0);
		restoreHotelImageView(im2, 1);
		restoreHotelImageView(im3, 2);

	}

	/**
	 * With a 150 KB threshold (153600 bytes), a 512000-byte file gives 512000 / 153600 = 3 by long
	 * division, so inSampleSize is 3; files at or under the threshold keep the default.
	 */
	public void setHotelImageView(File imageFile) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inScaled = true;
		opt.inPreferQualityOverSpeed = true;
		opt.inPurgeable = true;
		File f = new File(imageFile.getAbsolutePath());
		final long sizeThreshold = 150 * 1024;
		if (f.length() > sizeThreshold) {
			// downsample the image by inSampleSize
			opt.inSampleSize = (int) Math.floor(f.length() / sizeThreshold);
		}

		Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), opt);
		// When all three slots are used, no slot matches, and the decoded bitmap is neither shown
		// nor recorded; isReachedMaxNumberUpload lets callers check first.
		for (int i = 0; i < getMaxNumberUpload(); i++)
			if (!hotelImageViewUsage[i]) {
				// show on screen
				getHotelImageView(i).setImageBitmap(bitmap);

				// keep the use status
				hotelImageViewUsage[i] = true;
				// add to map for management
				hotelImageFile.put(i, imageFile);
				break;
			}
	}

	/**
	 * l1 to l7 are ids of row containers in v; each text field is found inside its own row, and
	 * all three images inside row l7.
	 */
	public ReportInput(View v, int l1, int l2, int l3, int l4, int l5, int l6, int l7) {
		hotelName = (EditText) v.findViewById(l1).findViewById(R.id.hotelNameRowEditText1);
		hotelAddress = (EditText) v.findViewById(l2).findViewById(R.id.hotelAddressRowEditText1);
		hotelDescription = (EditText) v.findViewById(l3).findViewById(R.id.hotelDecsriptionRowEditText1);
		reporterName = (EditText) v.findViewById(l4).findViewById(R.id.reporterNameRowEditText1);
		reporterPhone = (EditText) v.findViewById(l5).findViewById(R.id.reporterPhoneRowEditText1);
		reproterEmail = (EditText) v.findViewById(l6).findViewById(R.id.reporterEmailRowEditText1);

		hotelImageView.add(((ImageView) v.findViewById(l7).findViewById(R.id.imageView1)));
		hotelImageView.add(((ImageView) v.findViewById(l7).findViewById(R.id.imageView2)));
		hotelImageView.add(((ImageView) v.findViewById(l7).findViewById(R.id.imageView3)));

		hotelImageViewUsage[0] = hotelImageViewUsage[1] = hotelImageViewUsage[2] = false;
	}

	@SuppressWarnings("unused")
	private String getGBK(String iso) throws UnsupportedEncodingException {
		String s = new String(iso.getBytes(UTF8));
		System.out.println("utf-8: " + s);
		String s1 = new String(s.getBytes(), "UTF-8");
		System.out.println(s1);
		s = new String(s1.getBytes(GB2312));
		System.out.println("gbk: " + s);

		return s;
	}

	@SuppressWarnings("unused")
	private String getUTF8(String iso) throws UnsupportedEncodingException {
		String s = new String(iso.getBytes(UTF8));
		System.out.println("utf-8: " + s);
		return s;
	}

	/**
	 * Resets only the on-screen form: every field is set to empty, and each slot is freed and its
	 * file entry removed.
	 */
	public void clearDraft() {
		hotelName.setText("");
		hotelAddress.setText("");
		hotelDescription.setText("");
		reporterName.setText("");
		reporterPhone.setText("");
		reproterEmail.setText("");

		for (int i = 0; i < getMaxNumberUpload(); i++)
			clearHotelImageView(i);
	}

	/**
	 * v must be 0, 1 or 2, or the list lookup throws; clearing an already free slot changes
	 * nothing.
	 */
	public void clearHotelImageView(int v) {
		// show on screen
		getHotelImageView(v).setImageBitmap(null);

		// keep the use status
		hotelImageViewUsage[v] = false;

		// remove from map for management
		hotelImageFile.remove(Integer.valueOf(v));

	}

	/**
	 * Returns the string resource id of the message for the first missing field, or 0 when the
	 * report is valid; it checks the same field as isValidReport.
	 */
	public int findInValid() {
		if (hotelAddress.getText().length() == 0)
			return R.string.report_dialog_missing_hotel_address;
		return 0;
	}

	public String getCaptchaText() {
		return captchaText;
	}

	public String getHotelAddress() {
		return hotelAddress.getText().toString();
	}

	public String getHotelDescription() {
		return hotelDescription.getText().toString();
	}

	/**
	 * Returns the live map, so later slot changes are visible through it.
	 */
	public ArrayMap<Integer, File> getHotelImageFile() {
		return hotelImageFile;
	}

	public ImageView getHotelImageView(int v) {
		return hotelImageView.get(v);
	}

	public String getHotelName() {
		return hotelName.getText().toString();
	}

	public int getMaxNumberUpload() {
		return 3;
	}

	public String getReporterName() {
		return reporterName.getText().toString();
	}

	public String getReporterPhone() {
		return reporterPhone.getText().toString();
	}

	public String getReproterEmail() {
		return reproterEmail.getText().toString();
	}

	/**
	 * True only when every one of the three slots is marked used.
	 */
	public boolean isReachedMaxNumberUpload() {
		for (int i = 0; i < getMaxNumberUpload(); i++)
			if (!hotelImageViewUsage[i])
				return false;
		return true;
	}

	public boolean isValidReport() {
		return (hotelAddress.getText().length() > 0);
	}

	/**
	 * index is not used; the slot is chosen by setHotelImageView.
	 */
	public void restoreHotelImageView(String im, int index) {
		// Missing, empty paths and files no longer on disk are skipped.
		if (im == null || im.equals(""))
			return;

		// check the image path existence. If not then return
		File f = new File(im);
		if (!f.exists()) {
			return;
		}
		System.out.println("restoreHteolImageView" + f.getAbsolutePath());

		setHotelImageView(f);

	}

	public void setCaptchaText(String t) {
		captchaText = t;
	}
}
