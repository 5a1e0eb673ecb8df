/*
 * Shows a full-screen purchase dialog for the charge point passed in the intent. It compares the
 * player's diamond count with that point's price: with enough diamonds the main button buys with
 * doCharge, otherwise it becomes FREE GET and goes to the free offers, as the separate free button
 * does. Closing reports result 2 with the charge point to any registered payment callback, and
 * every button finishes the activity.
 */
package com.telrelix.PaymentSdkV2.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrelix.PaymentSdkV2.Logic.PaymentLogic;
import com.telrelix.PaymentSdkV2.PaymentCb;

public class PayActivity extends Activity {

	private static final String TAG = PayActivity.class.getSimpleName();

	// 跳转参数
	public static final String EXTRA_OF_PAY_PARAM_CHARGE_POINT = "extra_of_pay_param_charge_point";
	// 充值点
	private int mChargePoint;

	private int screenHeight;
	private int screenWidth;

	// UI
	private TextView diamondText;
	private Button buyButton;
	private ImageView closeButton;
	private Button freeButton;
	private TextView tipText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 去掉状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Screen size must be known before the dialog layout is built from it.
		initArgs();
		setContentView(LayoutView
				.getDialogLayout(this, screenHeight, screenWidth));
		findViews();
		initViews();
	}

	/**
	 * 1 获取屏幕参数 2 获取其他参数
	 */
	private void initArgs() {
		// 屏幕适配
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();

		// Without the extra the charge point is -1, and that value is passed to getChgPtPrice and
		// doCharge as it is.
		mChargePoint = getIntent().getIntExtra(
				EXTRA_OF_PAY_PARAM_CHARGE_POINT, -1);
	}

	private void findViews() {
		closeButton = findViewById(LayoutView.DIALOG_VIEW_CLOSE_ID);
		buyButton = findViewById(LayoutView.DIALOG_VIEW_BUY_ID);
		freeButton = findViewById(LayoutView.DIALOG_VIEW_FREE_ID);
		tipText = findViewById(LayoutView.DIALOG_VIEW_MESSAGE_ID);
		diamondText = findViewById(LayoutView.DIALOG_VIEW_DIAMOND_ID);
	}

	/**
	 * 1 初始化控件内容 2 初始化控件逻辑
	 */
	private void initViews() {
		int diamondNum = PaymentLogic.getDiamondNum();
		int pt_price = PaymentLogic.getChgPtPrice(mChargePoint);
		tipText.setText(PaymentLogic.getDialogDesc(pt_price));
		diamondText.setText(String.valueOf(diamondNum));
		// An equal count is enough: 100 diamonds against a price of 100 shows BUY.
		if (diamondNum >= pt_price) {
			buyButton.setText("BUY");
			buyButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PaymentLogic.doCharge(mChargePoint);
					finish();
				}
			});
		} else {
			buyButton.setText("FREE GET");
			buyButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PaymentLogic.goToFree();
					finish();
				}
			});
		}

		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same result code 2 as leaving the ad wall, but the first entry is the charge
				// point instead of "-1".
				PaymentCb cb = PaymentLogic.getPaymentCb();
				if (cb != null) {
					Log.e(TAG, "result callback is not null");
					cb.PaymentResult(
							2,
							new String[] {
									String.valueOf(mChargePoint), "" });
				}
				finish();
			}
		});

		freeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PaymentLogic.goToFree();
				finish();
			}
		});
	}
}
