/*
 * Collects the personal-details step of an application: nickname, home, address and declaration
 * are typed, while sex, education and experience are chosen through one shared Picker dialog.
 * Clicking a choice button loads that button's option array into the picker and shows it. The
 * picker's confirm click writes the chosen text back onto the button that opened it. getDatumMap
 * checks the seven fields in a fixed order and returns the filled map, or null after a toast. A
 * text watcher swaps the declaration field's background and placeholder depending on whether it is
 * empty.
 */
package net.quanotec.app.jdguanjiaEngineer.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.quanotec.app.jdguanjiaEngineer.R;
import net.quanotec.app.jdguanjiaEngineer.common.Constants;
import net.quanotec.app.jdguanjiaEngineer.utils.Utils;
import net.quanotec.app.jdguanjiaEngineer.view.Picker;

public class ApplyDatumFragment extends BaseFragment implements View.OnClickListener,
		TextWatcher {

	/**
	 * Position of this step among the application fragments: ApplyWorkFragment uses 0 and
	 * ApplyLastFragment uses 2.
	 */
	public static final int INDEX_OF_FRAGMENT = 1;

	private EditText mEtDeclaration, mEtNickname, mEtHome, mEtAddress;
	private TextView mTvTemp;

	private Button mBtnSex, mBtnEducation, mBtnExperience;

	private Picker mPicker;

	/**
	 * Transparent color, resolved once in initView and applied to the declaration field while it
	 * is empty.
	 */
	private int mColorTran;

	/**
	 * Reused by every getDatumMap call, so the caller receives this same instance, and values from
	 * an earlier successful call stay until they are overwritten.
	 */
	private Map<String, Object> mDatumMap = new HashMap<String, Object>();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_apply_second, container,
				false);
	}

	@Override
	public void initView() {
		mEtDeclaration = (EditText) findViewById(R.id.et_declaration);
		// Placeholder view that afterTextChanged shows while the declaration is empty and removes
		// from the layout once text is entered.
		mTvTemp = (TextView) findViewById(R.id.et_declaration_temp);
		mColorTran = getResources().getColor(R.color.transparent);

		mBtnSex = (Button) findViewById(R.id.btn_sex);
		mBtnEducation = (Button) findViewById(R.id.btn_education);
		mBtnExperience = (Button) findViewById(R.id.btn_experience);
		// A single picker serves all three choice buttons, so onClick sets its title and data
		// again before each show.
		mPicker = new Picker(mContext);

		mEtNickname = (EditText) findViewById(R.id.et_nick_name);
		mEtHome = (EditText) findViewById(R.id.et_home);
		mEtAddress = (EditText) findViewById(R.id.et_address);

		// These fixed entries are added once here, so every map that getDatumMap returns carries
		// them next to the form values.
		mDatumMap.put("os", Constants.OS.ANDROID);
		mDatumMap.put("pushId", Constants.PUSH_ID);
	}

	@Override
	public void initListener() {
		mEtDeclaration.addTextChangedListener(this);
		mBtnSex.setOnClickListener(this);
		mBtnEducation.setOnClickListener(this);
		mBtnExperience.setOnClickListener(this);
		// The picker's clicks arrive in onClick, where the btn_accept_order_scop case handles the
		// confirm action.
		mPicker.setOnClickListener(this);
	}

	/**
	 * Fields are checked in the order nickname, sex, home, address, education, experience,
	 * declaration, and only the first empty one gets a toast. For example, if the nickname is
	 * filled but sex is blank, only the choose-sex toast shows and null is returned. Sex is
	 * converted through Utils.getSex before it is stored; the other values are stored as typed or
	 * picked.
	 */
	public Map<String, Object> getDatumMap() {
		Map<String, Object> map = null;
		String nickName = getText(mEtNickname);
		String sex = getText(mBtnSex);
		String home = getText(mEtHome);
		String address = getText(mEtAddress);
		String education = getText(mBtnEducation);
		String experience = getText(mBtnExperience);
		String declar = getText(mEtDeclaration);

		if (nickName == null || nickName.isEmpty()) {
			showText(R.string.toast_input_name);
		} else if (sex == null || sex.isEmpty()) {
			showText(R.string.toast_choose_sex);
		} else if (home == null || home.isEmpty()) {
			showText(R.string.toast_input_home);
		} else if (address == null || address.isEmpty()) {
			showText(R.string.toast_input_address);
		} else if (education == null || education.isEmpty()) {
			showText(R.string.toast_choose_education);
		} else if (experience == null || experience.isEmpty()) {
			showText(R.string.toast_choose_experence);
		} else if (declar == null || declar.isEmpty()) {
			showText(R.string.toast_input_declar);
		} else {
			mDatumMap.put("name", nickName);
			mDatumMap.put("sex", Utils.getSex(mContext, sex));
			mDatumMap.put("home", home);
			mDatumMap.put("address", address);
			mDatumMap.put("eduBack", education);
			mDatumMap.put("experience", experience);
			mDatumMap.put("declar", declar);
			map = mDatumMap;
		}
		return map;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Confirm click from the picker: closes it, then copies its current text onto the button
		// it was opened from.
		case R.id.btn_accept_order_scop:
			mPicker.dismiss();
			setText(mPicker.getParentView());
			break;
		// Each choice button sets its own title and option array first, because the shared picker
		// keeps whatever it was given last.
		case R.id.btn_sex:
			mPicker.setTitle(getString(R.string.dialog_sex));
			mPicker.setDatas(R.array.sexs);
			mPicker.showDialog(v);
			break;
		case R.id.btn_education:
			mPicker.setTitle(getString(R.string.dialog_education));
			mPicker.setDatas(R.array.educations);
			mPicker.showDialog(v);
			break;
		case R.id.btn_experience:
			mPicker.setTitle(getString(R.string.dialog_experience));
			mPicker.setDatas(R.array.experiences);
			mPicker.showDialog(v);
			break;

		default:
			break;
		}
	}

	/**
	 * Picks the target button by matching the picker's parent view id; an unknown id changes no
	 * button. The picker is reset to item 0 in every case, so the next dialog does not open on the
	 * previous selection.
	 */
	private void setText(View v) {
		switch (v.getId()) {
		case R.id.btn_sex:
			mBtnSex.setText(mPicker.getText());
			break;
		case R.id.btn_education:
			mBtnEducation.setText(mPicker.getText());
			break;
		case R.id.btn_experience:
			mBtnExperience.setText(mPicker.getText());
			break;
		default:
			break;
		}
		mPicker.setCurrentItem(0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Empty declaration gets the transparent background and a visible placeholder; any text gets
	 * the bordered shape background and a hidden placeholder.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		String content = s.toString();
		if (content == null || content.isEmpty()) {
			mEtDeclaration.setBackgroundColor(mColorTran);
			mTvTemp.setVisibility(View.VISIBLE);
		} else {
			mEtDeclaration.setBackgroundResource(R.drawable.shape_layout);
			mTvTemp.setVisibility(View.GONE);
		}
	}

}
