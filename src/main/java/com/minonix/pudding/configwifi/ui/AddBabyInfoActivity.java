/*
 * Collects a baby's nickname, birthday and sex, sends them to the server through ApiHelper, and
 * caches them locally under a master id. onCreate reads the intent, wires the views and title bar,
 * then fills the form from the cached BabyInfoData. When initFlag is not 1 it also fetches the
 * server copy, which is written to the cache and reloads the form. Submitting checks the fields
 * first; a successful response saves the data locally and calls finishSetup, which ends the page
 * after a short delay.
 */
package com.minonix.pudding.configwifi.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.minonix.pudding.BaseActivity;
import com.minonix.pudding.GlobalApplication;
import com.minonix.pudding.R;
import com.minonix.pudding.configwifi.data.BabyInfoData;
import com.minonix.pudding.configwifi.entity.AddBabyInfoReq;
import com.minonix.pudding.configwifi.entity.GetBabyInfoRsp;
import com.minonix.pudding.configwifi.helper.ConfigWifiHelper;
import com.minonix.pudding.dialog.BirthdayPickerDialog;
import com.minonix.pudding.model.data.JuanReqData;
import com.minonix.pudding.model.data.JuanRspData;
import com.minonix.pudding.network.api.ApiHelper;
import com.minonix.pudding.util.AccountUtil;
import com.minonix.pudding.util.IntentUtil;
import com.minonix.pudding.util.MLog;
import com.minonix.pudding.util.SerialUtil;
import com.minonix.pudding.util.Toaster;
import com.minonix.pudding.util.Util;
import com.minonix.pudding.view.CustomEditText;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AddBabyInfoActivity extends BaseActivity implements OnClickListener {
	/**
	 * Read from the intent in readIntent. It also decides whether back or skip is shown, which
	 * toast wording is used, and whether finishSetup opens the success page.
	 */
	private int initFlag = 1; // 1：刚注册完成，填写宝宝信息可点击跳过。2：修改宝宝信息，无跳过按钮
	private CustomEditText nameInput;
	private CustomEditText birthdayInput;
	private TextView boyOption;
	private TextView girlOption;
	private TextView finishButton;
	private TextView skipButton;
	/**
	 * Decides whether "boy" or "girl" is sent on submit; setSexSelection keeps it in step with the
	 * highlighted option.
	 */
	private boolean isBoy = true;
	/**
	 * Filled by initBabyInfo with a 1-based month; isBirthdayInFuture compares against these, so
	 * initBabyInfo must have run before any submit.
	 */
	private int currentYear, currentMonth, currentDay;
	/**
	 * Used only when no cached info exists: the same month and day, three years before the current
	 * year.
	 */
	private int defaultYear, defaultMonth, defaultDay;
	/**
	 * Key for the cached baby info and the mainctl value sent on submit; readIntent falls back to
	 * the account's current master when the intent gives none.
	 */
	private String masterId;
	public InputMethodManager mInputMethodManager = null;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order matters: initViews must come before initTitleBar and initBabyInfo because both
		// write into views it looks up, and readIntent must come first because initFlag and
		// masterId steer the rest.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_add_babyinfo);
		readIntent();
		initViews();
		initTitleBar();
		initBabyInfo();
		if (initFlag != 1) {
			fetchBabyInfo();
		}
	}
	
	private void initBabyInfo() {
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		calendar.setTime(new Date());
		currentYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so 1 is added to match the month typed in "year-month-day"
		// text.
		currentMonth = calendar.get(Calendar.MONTH) + 1;
		currentDay = calendar.get(Calendar.DAY_OF_MONTH);

		BabyInfoData babyInfoData = AccountUtil
				.getCurrentBabyInfoData(masterId);
		if (null != babyInfoData) {
			nameInput.setText(babyInfoData.getNickname());
			String currentBirthday = babyInfoData.getBirthday();
			birthdayInput.setText(currentBirthday);
			// Matches "boy" ignoring case; any other value, including null, selects girl.
			// setSexSelection updates the field isBoy, which this local hides.
			boolean isBoy = "boy".equalsIgnoreCase(babyInfoData.getSex());
			setSexSelection(isBoy);
		} else {
			setSexSelection(true);
			// With a current month of 3 and day 12, the default birthday becomes the 12th of March
			// three years back, formatted by updateBirthdayText.
			defaultYear = currentYear - 3;
			defaultMonth = currentMonth;
			defaultDay = currentDay;
			updateBirthdayText();
		}
	}

	private void readIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			// Defaults to 1, the first-registration mode, when the extra is missing.
			initFlag = intent.getIntExtra(
					"EXTRA_INIT_FLAG", 1);
			masterId = intent
					.getStringExtra("EXTRA_MASTER_ID");
		}
		MLog.logi("ConfigWifiThirdStepActivity", "handlePassIntent mCurrentMasterId:"+masterId);
		if(TextUtils.isEmpty(masterId)) {
			masterId = AccountUtil.getCurrentMasterId();
			
		}
	}

	private void initViews() {

		nameInput = (CustomEditText) findViewById(R.id.baby_name);
		nameInput.setInputHandleIconVisibility(View.GONE);
		nameInput.setInputSelectAllOnFocus(false);
		nameInput.setInputMaxLength(getResources().getInteger(
				R.integer.name_max_length));
		birthdayInput = (CustomEditText) findViewById(R.id.baby_birthday);
		birthdayInput.setInputHandleIconVisibility(View.GONE);
		// TYPE_NULL stops typing into the birthday field; it is changed only through the picker
		// opened by the click below.
		birthdayInput.setInputType(InputType.TYPE_NULL);
		boyOption = (TextView) findViewById(R.id.boy_baby);
		girlOption = (TextView) findViewById(R.id.girl_baby);
		finishButton = (TextView) findViewById(R.id.butn_finish);
		skipButton = (TextView) findViewById(R.id.butn_skip);

		birthdayInput.setInputClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showBirthdayPicker();
			}

		});

		// Enables the finish button only while the name is non-empty.
		nameInput.addInputTextChangedListener(nameWatcher);

		boyOption.setOnClickListener(this);
		girlOption.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		skipButton.setOnClickListener(this);
		 // Kept for onTouchEvent, which hides the soft keyboard.
		 mInputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);

	}

	private void initTitleBar() {
		TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setText("填写宝宝信息");
		titleView.setVisibility(View.VISIBLE);
		ImageView backButton = (ImageView) findViewById(R.id.butn_left);
		backButton.setImageResource(R.drawable.sel_butn_back);
		// First-registration mode hides back and shows skip. Edit mode shows back and makes skip
		// INVISIBLE, so it still takes its layout space.
		if (initFlag == 1) {
			backButton.setVisibility(View.GONE);
			skipButton.setVisibility(View.VISIBLE);
		} else {
			backButton.setVisibility(View.VISIBLE);
			skipButton.setVisibility(View.INVISIBLE);
		}
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finishSetup();
			}

		});

	}

	private void submitBabyInfo() {
		// The checks below run in order and stop at the first failure with a toast. The name is
		// checked as typed; the birthday is trimmed only for the checks, and the untrimmed text is
		// what gets sent.
		final String nickname = nameInput.getText().toString();
		final String birthday = birthdayInput.getText().toString();
		final String sex = isBoy ? "boy" : "girl";
		
		if (TextUtils.isEmpty(nickname)) {
			Toaster.show("宝宝名字不能为空！");
			return;
		} 
		
		
		if (TextUtils.isEmpty(birthday.trim())) {
			Toaster.show("宝宝生日不能为空！");
			return;
		}
		
		
		if (isBirthdayInFuture(birthday.trim())) {
			Toaster.show("宝宝生日不能大于今天！");
			return;
		}
		
		AddBabyInfoReq req = new AddBabyInfoReq();
		req.setNickname(nickname);
		req.setBirthday(birthday);
		req.setSex(sex);
		// mainctl is set only when a master id is known.
		if (!TextUtils.isEmpty(masterId)) {
			req.setMainctl(masterId);
		}
		ApiHelper.getInstance().addBabyInfo(req,
				new Response.Listener<JuanRspData>() {

					@Override
					public void onResponse(JuanRspData response) {
						handleAddResponse(response);
					}

					// On success the data is cached before finishSetup runs. In edit mode the
					// network service is also restarted.
					public void handleAddResponse(JuanRspData response) {
						if (initFlag == 1) {
							Toaster.show("宝宝信息添加成功！");
						} else {
							Toaster.show("宝宝信息修改成功！");
							IntentUtil.startNetworkService(GlobalApplication.mApp);
						}
						saveCurrentBabyInfo(nickname, birthday, sex);
						finishSetup();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Failure only shows a toast; the form stays filled so the user can submit
						// again.
						if (initFlag == 1) {
							Toaster.show("宝宝信息添加失败！");
						} else {
							Toaster.show("宝宝信息修改失败！");
						}
					}
				});
	}

	/**
	 * Expects "year-month-day"; any text not splitting into exactly three parts counts as future,
	 * which blocks submission. Year, then month, then day are compared as integers, and today
	 * counts as not future. Example: with current month 5 and day 9, a birthday in the current
	 * year with "05" and "10" has an equal year and month, then day 10 > 9, so the check falls
	 * through to true.
	 */
	private boolean isBirthdayInFuture(String barthday) {
		String birth[] = barthday.split("-");
		if (birth == null || birth.length != 3) {
			return true;
		}
		if(Integer.parseInt(birth[0]) < currentYear) {
			return false;
		}
		if(Integer.parseInt(birth[0]) > currentYear) {
			return true;
		}
		if(Integer.parseInt(birth[0]) == currentYear) {
			if(Integer.parseInt(birth[1]) < currentMonth) {
				return false;
			}
			if(Integer.parseInt(birth[1]) > currentMonth) {
				return true;
			}
			if(Integer.parseInt(birth[1]) == currentMonth) {
				if(Integer.parseInt(birth[2]) <= currentDay) {
					return false;
				}
			}
		}
		return true;
	}

	private void fetchBabyInfo() {
		// Sends an empty request. Errors are ignored, so the form keeps what initBabyInfo loaded
		// from the cache.
		ApiHelper.getInstance().getBabyInfo(new JuanReqData(),
				new Response.Listener<GetBabyInfoRsp>() {

					@Override
					public void onResponse(GetBabyInfoRsp response) {
						handleFetchResponse(response);
					}

					public void handleFetchResponse(GetBabyInfoRsp response) {
						saveFetchedBabyInfo(response);
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
	}

	/**
	 * Stores only the first entry of the response under masterId in the map read from SerialUtil,
	 * then reruns initBabyInfo so the form shows it. A null response or an empty list changes
	 * nothing.
	 */
	private void saveFetchedBabyInfo(GetBabyInfoRsp rsp) {
		if(rsp == null) {
			return;
		}
		List<BabyInfoData> dataList = rsp.getData();
		if(dataList == null || dataList.size() <= 0) {
			return;
		}
		Map<String, BabyInfoData> dataMap = SerialUtil.readBabyInfoDataList();
		if (dataMap == null) {
			dataMap = new HashMap<String, BabyInfoData>();
		}
		dataMap.put(masterId, dataList.get(0));
		SerialUtil.writeBabyInfoDataList(dataMap);
		initBabyInfo();
	}

	/**
	 * Caches what was just submitted, keyed by masterId, so a later initBabyInfo shows it.
	 */
	private void saveCurrentBabyInfo(String nickname, String birthday, String sex) {
		BabyInfoData babyInfoData = new BabyInfoData();
		babyInfoData.setMcid(masterId);
		babyInfoData.setNickname(nickname);
		babyInfoData.setBirthday(birthday);
		babyInfoData.setSex(sex);

		AccountUtil.setCurrentBabyInfoData(masterId, babyInfoData);
	}

	/**
	 * Keeps the field and both option backgrounds changed together, so the value sent always
	 * matches the highlighted option.
	 */
	private void setSexSelection(boolean isboy) {

		if (isboy) {
			isBoy = true;
			boyOption.setBackgroundResource(R.drawable.bg_sex_boy);
			girlOption.setBackgroundResource(R.drawable.bg_sex_unselected);
		} else {
			isBoy = false;
			boyOption.setBackgroundResource(R.drawable.bg_sex_unselected);
			girlOption.setBackgroundResource(R.drawable.bg_sex_girl);
		}

	}

	/**
	 * The picker starts from the field's current text, and confirm writes its selection back. Any
	 * exception is printed and swallowed, leaving the field unchanged.
	 */
	private void showBirthdayPicker() {
		try {
			final BirthdayPickerDialog picker = new BirthdayPickerDialog(AddBabyInfoActivity.this);
			picker.setDefault(birthdayInput.getText().toString());

			picker.setConfirm(new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					String timeStr = picker.getSectionTime();
					birthdayInput.setText(timeStr);
				}
			});
			picker.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.boy_baby:
			setSexSelection(true);
			break;
		case R.id.girl_baby:
			setSexSelection(false);
			break;
		case R.id.baby_birthday:
			showBirthdayPicker();
			break;
		case R.id.butn_finish:
			submitBabyInfo();
			break;
		case R.id.butn_skip:
			finishSetup();
			break;
		default:
			break;

		}

	}

	/**
	 * Pads month and day to two digits. Month 3 and day 12 give "Y-03-12", where Y is defaultYear,
	 * the same layout isBirthdayInFuture splits.
	 */
	private void updateBirthdayText() {
		StringBuilder sb = new StringBuilder();
		String month, day;
		if (defaultMonth > 9) {
			month = "" + defaultMonth;
		} else {
			month = "0" + defaultMonth;
		}
		if (defaultDay > 9) {
			day = "" + defaultDay;
		} else {
			day = "0" + defaultDay;
		}

		sb.append(defaultYear).append("-").append(month).append("-")
				.append(day);

		birthdayInput.setText(sb.toString());
	}
	
	/**
	 * In first-registration mode the Wi-Fi configuration pages are closed and the success page is
	 * opened. In every mode the page finishes 500 ms later on a Handler built on the calling
	 * thread.
	 */
	private void finishSetup() {
		if (initFlag == 1) {
			ConfigWifiHelper.getInstance().closeAllConfigNetworkActivity(this);
			// 跳转到成功页面
			IntentUtil.showAddSuccessActivity(this);
		}
		new Handler().postDelayed(new Runnable() {
			public void run() {
				finish();
			}
		}, 500);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// An activity only receives touches that no view consumed, so a tap on empty space hides
		// the keyboard of the focused view.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
		        mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		    }
	    }
	    return super.onTouchEvent(ev);
	}

	private TextWatcher nameWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (!TextUtils.isEmpty(nameInput.getText())) {
				Util.enableBtn(finishButton, R.drawable.sel_btn_solid);
			} else {
				Util.disableBtn(finishButton);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
	

	@Override
	public void onBackPressed() {
		finishSetup();
	}

	

	
}
