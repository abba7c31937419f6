package net.quanotec.app.jdguanjiaEngineer.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import net.quanotec.app.jdguanjiaEngineer.R;

public class PricePopup extends BasePopup {
	private ChoosePopup.OnTextChangeListener mClickListener;

	private EditText mEtPrice;
	private Button mBtnComplete;

	public PricePopup(Context context) {
		super(context);
		setContentView(R.layout.pop_price);
		// A click does not close it by itself: onClick closes it once a price is given.
		setOutsideTouchable(false);
		mEtPrice = (EditText) findViewById(R.id.et_price);
		mBtnComplete = (Button) findViewById(R.id.btn_complete);
	}

	@Override
	public void initListener(android.view.View.OnClickListener clickListener) {
		super.initListener(clickListener);
		// The complete button calls the listener given to initListener, not this popup's onClick.
		mBtnComplete.setOnClickListener(clickListener);
	}

	public void setOnTextChangeListener(ChoosePopup.OnTextChangeListener clickListener) {
		mClickListener = clickListener;
	}

	@Override
	public void onClick(View v) {
		// Without a listener, nothing happens. Empty input shows a toast and keeps the popup open.
		// Otherwise the price is delivered, the field is cleared, super.onClick runs and the popup
		// closes.
		if (mClickListener != null) {
			String price = mEtPrice.getText().toString();
			if (price == null || price.isEmpty()) {
				showToast(R.string.toast_input_price);
			} else {
				mClickListener.onTextChange(v, price);
				mEtPrice.setText(null);
				super.onClick(v);
				dismiss();
			}
		}
	}

}
