/*
 * Loads the logged-in user's album attachments into a grid page by page and lets the user check up
 * to MAXNUM of them. The checked items are returned as a parcelable list under
 * "Mrrck_Album_Result". A pull from the header resets the page counter to 1 and replaces the list,
 * and a pull from the footer appends the next page. selectedPics is kept across refreshes and
 * pages, so checks made on earlier pages survive. The submit label shows the running count against
 * the limit.
 */
package com.jalmetor.dev.ui.activitys.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmetor.dev.R;
import com.jalmetor.dev.app.AppData;
import com.jalmetor.dev.model.dto.AttachmentListDTO;
import com.jalmetor.dev.net.http.dataparser.HttpDataParser;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.reqlogic.UserDataLogic;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.ui.adapters.ViewHolder;
import com.jalmetor.dev.views.LoadAndRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 从用户相册中选择图片
 *
 */
public class MrrckAlbumActivity extends BaseActivity implements View.OnClickListener, LoadAndRefreshView.OnHeaderRefreshListener, LoadAndRefreshView.OnFooterRefreshListener {

	private ImageView back;
	private LoadAndRefreshView loadAndRefreshView;
	private GridView gridView;
	private TextView submitBtn;
	private ArrayList<AttachmentListDTO> mrrckAlbumDates = new ArrayList<>();
	private ArrayList<AttachmentListDTO> selectedPics = new ArrayList<>();
	private CommonAdapter<AttachmentListDTO> mrrckAlbumAdapter;
	/**
	 * Default limit; initView replaces it with the "MAX_NUM" intent extra, which also falls back
	 * to 9.
	 */
	private int MAXNUM = 9;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mrrck_album);

		initView();
		getUserMrrckAlbum(0);
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.left_res_title);
		back.setOnClickListener(this);

		loadAndRefreshView = (LoadAndRefreshView) findViewById(R.id.load_and_redresh_view);
		loadAndRefreshView.setOnHeaderRefreshListener(this);
		loadAndRefreshView.setOnFooterRefreshListener(this);

		gridView = (GridView) findViewById(R.id.img_grid);

		submitBtn = (TextView) findViewById(R.id.submit_btn);
		submitBtn.setOnClickListener(this);
		// The counter is set before the first request, so that request asks for page 1 and leaves
		// page at 2.
		page = 1;
		MAXNUM = getIntent().getIntExtra("MAX_NUM", 9);
		initGridView();
	}

	// flag: 0 = refresh from the first page, otherwise append the next page
	private void getUserMrrckAlbum(final int flag) {
		// page++ sends the current page and advances the counter when the request is made, before
		// its result is known. For example, the first load asks for page 1, and the next footer
		// pull asks for page 2.
		UserDataLogic.getInstance().getAttachDetailListWithUserId(AppData.getInstance().getLoginUser().getUserId(),
				0, 1, page++, pageNum , new HttpCallback() {

			@Override
			public void onSuccess(Object data) {
				List<AttachmentListDTO> resultList = HttpDataParser.mrrckAlbum_ParserList((JSONObject) data);
				// Flag 0 replaces the list and ends the header spinner, and any other flag appends
				// and ends the footer spinner.
				if (flag == 0) {
					mrrckAlbumDates.clear();
					mrrckAlbumDates.addAll(resultList);
					loadAndRefreshView.onHeaderRefreshComplete();
				} else {
					mrrckAlbumDates.addAll(resultList);
					loadAndRefreshView.onFooterRefreshComplete();
				}
				// Gives the refresh view the size of this page only, not the total.
				loadAndRefreshView.setResultSize(resultList.size());
				mrrckAlbumAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailed(String message) {
				if (flag == 0) {
					// On failure, the list is left as it was and only the matching spinner is
					// stopped.
					loadAndRefreshView.onHeaderRefreshComplete();
				} else {
					loadAndRefreshView.onFooterRefreshComplete();
				}
				Toast.makeText(MrrckAlbumActivity.this, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void initGridView() {
		mrrckAlbumAdapter = new CommonAdapter<AttachmentListDTO>(this, R.layout.gridview_item_image_with_checkbox, mrrckAlbumDates) {
			@Override
			public void convert(ViewHolder viewHolder, final AttachmentListDTO attachmentListDTO) {
				viewHolder.setImage(R.id.img_item, attachmentListDTO.getClientFileUrl());
				CheckBox checkBox = viewHolder.getView(R.id.img_check);
				// Views are recycled, so the listener is rebound for each item and the checkbox
				// state is restored from selectedPics.
				checkBox.setOnCheckedChangeListener(null);
				// Clearing the previous listener first keeps this restore from firing a handler
				// bound to another item.
				checkBox.setChecked(selectedPics.contains(attachmentListDTO));
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							// When the limit is reached, unchecking the box re-enters this
							// listener with isChecked false. remove then finds nothing, because
							// the item was never added.
							if (selectedPics.size() < MAXNUM) {
								selectedPics.add(attachmentListDTO);
							} else {
								Toast.makeText(MrrckAlbumActivity.this, "最多只能选择" + MAXNUM + "张图片", Toast.LENGTH_SHORT).show();
								buttonView.setChecked(false);
							}
						} else {
							selectedPics.remove(attachmentListDTO);
						}
						// The label is refreshed on every change. For example, after three checks
						// with the default limit it reads 完成(3/9).
						submitBtn.setText("完成(" + selectedPics.size() + "/" + MAXNUM + ")");
					}
				});
			}
		};
		gridView.setAdapter(mrrckAlbumAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.submit_btn:
				Intent intent = new Intent();
				// The list is returned in the order the items were checked.
				intent.putParcelableArrayListExtra("Mrrck_Album_Result", selectedPics);
				setResult(RESULT_OK, intent);
				finish();
				break;
			case R.id.left_res_title:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onHeaderRefresh(LoadAndRefreshView view) {
		loadAndRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Resetting to page 1 before the call makes the refresh fetch the first page
				// again.
				page = 1;
				getUserMrrckAlbum(0);
			}
		}, 1000);

	}

	@Override
	public void onFooterRefresh(LoadAndRefreshView view) {
		loadAndRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				getUserMrrckAlbum(1);
			}
		}, 1000);
	}
}
