/*
 * Collects a delivery form for a code passed in by intent and sends it to a verification service,
 * showing the reply in a dialog. District names come from a parsed asset, and picking one rebuilds
 * the city spinner from codes that begin with that district's code. The submit handler checks the
 * mobile number, packs the code, area, city, mobile number, address and name into one JSON
 * request, and passes it to gotoCheck. A non-null reply goes to showVerifyResult. The area and
 * city fields are set only by the spinner listeners, so they hold whatever was last selected.
 */
package com.lordeto.exhibition;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lordeto.exhibition.util.Cities;
import com.lordeto.exhibition.util.PullPaseXML;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Infos extends Activity {
	private List<String> mDistrictList;
	private List<String> mCityList;
	private ArrayAdapter<String> mDistrictAdapter;
	private ArrayAdapter<String> mCityAdapter;
	private Spinner mDistrictSpinner;
	private Spinner mCitySpinner;
	private EditText mETAddr;
	private EditText mETMobile;
	private EditText mETName;
	private TextView mTextView;
	private TextView mTextViewShowRslt;
	private Button mBtn;
	private Button mButton;
	private Dialog mDialog;
	private String address;
	private String mobileno;
	private String name;
	private String area;
	private String city;
	private String TAG = "Infos Activity";
	private String code;
	private String showCode;
	private String strVerifyUrl = "https://manage.exhibit-service.example/serial/getCodeCheckJson.do";
	/**
	 * Maps each shown city name back to its four-digit code; it is rebuilt by every
	 * initCitySpinner call and read by the city spinner listener.
	 */
	private Map cityCodeMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.infos);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		init();
	}

	private void init() {
		mDistrictSpinner = (Spinner) findViewById(R.id.spinner_district);
		mCitySpinner = (Spinner) findViewById(R.id.spinner_city);
		mETAddr = (EditText) findViewById(R.id.address);
		mTextView = (TextView) findViewById(R.id.serialTxt);
		mETMobile = (EditText) findViewById(R.id.telNo);
		mBtn = (Button) findViewById(R.id.submit);
		mETName = (EditText) findViewById(R.id.name);
		// The code comes from the "CER" extra; if it is absent, code stays null and is still sent
		// as the "code" field.
		if (getIntent() != null) {
			Bundle b = getIntent().getExtras();
			if (b != null) {
				code = b.getString("CER");
				if (code != null) {
					// Display the code without its trailing 16 characters
					showCode = code.substring(0, code.length() - 16);
					mTextView.setText(showCode);
				}
			}
		}
		mBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mobileno = mETMobile.getText().toString();
				// An invalid number stops the submission before any JSON is built, so address and
				// name are only read after this check passes.
				if (!isMobileNO(mobileno)) {
					Toast.makeText(Infos.this, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
					return;
				} else {
					address = mETAddr.getText().toString();
					name = mETName.getText().toString();
				}
				// The body sent is {"request":[{code, area, city, mobileno, address, name}]}: one
				// object wrapped in an array under "request".
				JSONObject mJsonObject = new JSONObject();
				JSONObject mJObject = new JSONObject();
				JSONArray mJsonArray = new JSONArray();
				try {
					mJsonObject.put("code", code);
					mJsonObject.put("area", area);
					mJsonObject.put("city", city);
					mJsonObject.put("mobileno", mobileno);
					mJsonObject.put("address", address);
					mJsonObject.put("name", name);
					mJsonArray.put(mJsonObject);
					mJObject.put("request", mJsonArray);
					String r = gotoCheck(mJObject.toString());
					if (r != null) {
						// One Dialog is created on first use and reused for later results;
						// showVerifyResult refers to this field.
						if (mDialog == null) {
							mDialog = new Dialog(Infos.this, R.style.mDialog);
						}
						showVerifyResult(r);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		try {
			// mCityList and mDistrictList are only created when parsing succeeds; the adapter
			// below and initCitySpinner both depend on them.
			if (PullPaseXML.parseXml(getAssets().open("AreaCityCode.xml")) != null) {
				Cities mCities = (Cities) PullPaseXML.map.get("district");
				mCityList = new ArrayList<String>();
				mDistrictList = mCities.getValue();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mDistrictAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mDistrictList);
		mDistrictAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mDistrictSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// districtMap turns the chosen district name into its code string, which is kept
				// as the area field and must parse as an int for the city lookup.
				area = (String) PullPaseXML.districtMap.get(mDistrictList
						.get(position));
				initCitySpinner(Integer.parseInt(area));

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		mDistrictSpinner.setAdapter(mDistrictAdapter);

	}

	/**
	 * Fills mCityList in place, and the adapter keeps a reference to that same list, so the
	 * adapter is built once and later calls only refill it. Setting the adapter again at the end
	 * makes the spinner show the new contents.
	 */
	public void initCitySpinner(int districtCode) {
		if (!mCityList.isEmpty()) {
			mCityList.clear();
		}
		int last2 = 1;
		if (cityCodeMap == null) {
			cityCodeMap = new HashMap();
		}
		if (!cityCodeMap.isEmpty()) {
			cityCodeMap.clear();
		}
		// Tries suffixes 01 through 98: district 5 with suffix 7 gives "05" + "07" = "0507". Only
		// codes found in cityMap are added, in ascending code order.
		while (last2 < 99) {
			String cityCode = new StringBuilder(String.format("%1$02d", districtCode))
					.append(String.format("%1$02d", last2)).toString();
			String strCity = (String) PullPaseXML.cityMap.get(cityCode);
			if (strCity != null) {
				mCityList.add(strCity);
				cityCodeMap.put(strCity, cityCode);
			}
			last2++;
		}
		if (mCityAdapter == null) {
			mCityAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, mCityList);
			mCityAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		}
		mCityAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// The listener is reattached on each call and looks up the code through the current
		// cityCodeMap, so city matches the list that is shown.
		mCitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				city = (String) cityCodeMap.get(mCityList.get(position));

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		mCitySpinner.setAdapter(mCityAdapter);
	}

	/**
	 * Accepts exactly 11 digits whose first three fall under the 13x, 15x (not 154) or 18x (0,
	 * 5–9) prefixes; for example, 15012345678 passes and 15412345678 fails.
	 */
	public boolean isMobileNO(String mobiles) {

		Pattern p = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);

		return m.matches();
	}

	/**
	 * Sends the JSON text as the request body and returns the whole response as a string, or null
	 * when an IOException occurs.
	 */
	private String gotoCheck(String jo2Str) {
		URL mUrl = null;
		try {
			mUrl = new URL(strVerifyUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		HttpURLConnection con = null;
		OutputStream out = null;
		InputStream in = null;
		String strResponse;
		try {
			con = (HttpURLConnection) mUrl.openConnection();
			// Enabling output makes HttpURLConnection send a POST, with the body written as bytes
			// in the platform default charset.
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setUseCaches(false);
			con.setDefaultUseCaches(false);
			con.setRequestProperty("Content-type", "application/octet-stream");
			out = con.getOutputStream();
			out.write(jo2Str.getBytes());
			out.flush();
			out.close();
			in = con.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			// Reads in 1024-byte chunks until read returns -1, so replies of any length are
			// gathered before decoding.
			for (int n; (n = in.read(b)) != -1;) {
				body.write(b, 0, n);
			}
			strResponse = new String(body.toByteArray());
			in.close();
			return strResponse;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (con != null) {
				con.disconnect();
			}
		}
		return null;
	}

	/**
	 * Expects a reply of the form {"response":[{"resutlcode":...,"resultmsg":...}]} and reads only
	 * the first element. If a key or the array is missing, the JSONException is caught and no
	 * dialog is shown.
	 */
	private void showVerifyResult(String info) {

		View mDialogView = LayoutInflater.from(Infos.this).inflate(
				R.layout.show_result, null);
		// The view's minimum size is set to the full display size so the dialog content fills the
		// screen.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		mDialogView.setMinimumHeight(metrics.heightPixels);
		mDialogView.setMinimumWidth(metrics.widthPixels);
		// Each result gets a fresh view, so its text and button are looked up in it.
		mTextViewShowRslt = (TextView) mDialogView
				.findViewById(R.id.show_verify_result_txt);
		mButton = (Button) mDialogView
				.findViewById(R.id.show_verify_result_btn);
		mButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});

		JSONObject jo;
		try {
			jo = new JSONObject(info.trim()).getJSONArray("response")
					.getJSONObject(0);
			String resultCode = jo.getString("resutlcode");
			String resultMsg = jo.getString("resultmsg");
			mTextViewShowRslt.setText(resultMsg);
			// Only a result code of "0" after trimming gets the first button label; every other
			// code gets the second. Either button just dismisses the dialog.
			if (resultCode.trim().equals("0")) {
				mButton.setText("确定");
			} else {
				mButton.setText("关闭");
			}
			mDialog.setContentView(mDialogView);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
