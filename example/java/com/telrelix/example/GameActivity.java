/*
 * Builds a vertical screen in code: a balance line, one Buy button per entry of charge_points in
 * the payment config asset, and a result line. A click hands that entry's index to
 * PaymentLogic.pay. The SDK is inited in onCreate with a callback that shows the result code with
 * its parameters and refreshes the balance, which onResume also refreshes.
 */
package com.telrelix.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrelix.PaymentSdkV2.Logic.PaymentLogic;
import com.telrelix.PaymentSdkV2.PaymentCb;
import com.telrelix.PaymentSdkV2.common.Constant;

import java.io.InputStream;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An example game screen that embeds the SDK: the balance, a Buy button for each charge point of
 * the payment config, and the last result that the SDK reported.
 */
public class GameActivity extends Activity {
	private TextView mBalanceView;
	private TextView mResultView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		mBalanceView = new TextView(this);
		mResultView = new TextView(this);
		layout.addView(mBalanceView);
		// The config is read here as well as in PaymentLogic.init; if reading or parsing fails,
		// buttons already added stay and the exception text shows in the result line.
		try {
			InputStream isStream = getAssets().open(Constant.PAYMENT_CFG_FILE);
			byte[] buffer = new byte[isStream.available()];
			isStream.read(buffer);
			isStream.close();
			JSONArray chargePoints = new JSONObject(new String(buffer)).getJSONArray("charge_points");
			for (int i = 0; i < chargePoints.length(); i++) {
				// Copied into a final local so each anonymous listener captures its own
				// iteration's index.
				final int chargePoint = i;
				Button buyButton = new Button(this);
				buyButton.setText("Buy " + chargePoints.getJSONObject(i).getString("name") + " ("
						+ chargePoints.getJSONObject(i).getString("price") + " diamonds)");
				buyButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						PaymentLogic.pay(chargePoint);
					}
				});
				layout.addView(buyButton);
			}
		} catch (Exception e) {
			mResultView.setText(e.toString());
		}
		layout.addView(mResultView);
		setContentView(layout);

		PaymentLogic.init(this, new PaymentCb() {
			@Override
			public void PaymentResult(final int result, final String[] params) {
				// runOnUiThread runs at once on the main thread and posts otherwise, so a result
				// reported from any thread updates the views on the main thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mResultView.setText("Last result: " + result + " " + Arrays.toString(params));
						showBalance();
					}
				});
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing here picks up balance changes made while the pay dialog or ad wall was on
		// top.
		showBalance();
	}

	private void showBalance() {
		mBalanceView.setText("Diamonds: " + PaymentLogic.getDiamondNum());
	}
}
