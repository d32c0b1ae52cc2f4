/*
 * Shows one line about the current user's company, chosen when the view is created.
 */
package com.jalmetor.dev.ui.newmine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmetor.dev.R;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.ui.loginmvp.UserModel;

/**
 * 个人信息页的 "企业" 页: 当前用户所属企业 (没有企业时提示去认证)
 */
public class InfoCompanyFragment extends Fragment {

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_info_company, container, false);
		// A null companyEntity selects the no-company text; otherwise the id is the format
		// argument, e.g. id 12 is filled into info_company_id. The text is set only here, so a
		// later change to the user shows only after the view is rebuilt.
		UserModel.CompanyEntity company = AppContext.getInstance().getUserInfo().getCompanyEntity();
		((TextView) view.findViewById(R.id.tv_company_info)).setText(company == null
				? getString(R.string.info_company_none) : getString(R.string.info_company_id, company.getId()));
		return view;
	}
}
