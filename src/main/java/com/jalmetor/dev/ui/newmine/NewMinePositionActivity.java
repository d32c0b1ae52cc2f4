/*
 * Shows a picker of job classes fetched from the server and returns the tapped one to the caller.
 * initValue shows a progress dialog and requests the list on an IO thread. It takes the "data"
 * field of the response and parses it into JobClassEntity objects on a separate thread. The result
 * is posted as a PositionEvent to onEventMainThread, which builds the list adapter. The activity
 * must be registered with Events before that post, and it is unregistered in onDestroy. A tapped
 * row sets the result and finishes.
 */
package com.jalmetor.dev.ui.newmine;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.adapters.CommonAdapter;
import com.jalmetor.dev.dao.JobClassEntity;
import com.jalmetor.dev.eventbus.Events;
import com.jalmetor.dev.eventbus.PositionEvent;
import com.jalmetor.dev.retrofit.RetrofitServiceManager;
import com.jalmetor.dev.ui.activitys.BaseActivity;
import com.jalmetor.dev.ui.newmine.service.MineService;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.ui.adapters.ViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class NewMinePositionActivity extends BaseActivity {
    /**
     * Set in initView; the network callbacks only act while it is non-null.
     */
    private ListView lis_position;

    /**
     * Receives the PositionEvent posted after the background parse and builds the adapter. The
     * dialog is dismissed first, so it closes even when the list turns out empty.
     */
    public void onEventMainThread(PositionEvent event) {
        dismissProgressDialog();
        if (event != null) {
            // A null or empty list leaves the ListView without an adapter, so the screen stays
            // blank with no message.
            if (event.getJobClassEntityList() != null && event.getJobClassEntityList().size() > 0) {
                CommonAdapter<JobClassEntity> commonAdapter = new CommonAdapter<JobClassEntity>(this, R.layout.item_newmineposition, event.getJobClassEntityList()) {
                    @Override
                    public void convert(ViewHolder viewHolder, final JobClassEntity s) {
                        viewHolder.setText(R.id.tv_name, s.getName());
                        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The caller reads the choice from the "name" and "id" extras when
                                // it receives RESULT_OK.
                                Intent intent = new Intent();
                                intent.putExtra("name", s.getName());
                                intent.putExtra("id", s.getId());
                                setResult(RESULT_OK, intent);
                                finish();

                            }
                        });
                    }
                };
                lis_position.setAdapter(commonAdapter);

            }
        }
    }

    @Override
    protected int getCurrentLayoutID() {
        return R.layout.activity_newmineposition;
    }

    @Override
    public void initView() {
        // Registration has to be in place before initValue's thread posts the event, or the parsed
        // list is never delivered.
        Events.register(this);
        lis_position = (ListView) findViewById(R.id.lis_position);
    }

    @Override
    public void initValue() {
        showProgressDialog();
        // The request runs on Schedulers.io() and its callbacks run on the main thread, so the
        // dialog and toast calls below are on the UI thread.
        RetrofitServiceManager.getInstance().create(MineService.class)
                .getPositionList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<ResponseBody>() {
                            @Override
                            public void accept(ResponseBody responseBody) throws Exception {
                                if (lis_position != null) {
                                    // If the body is not a JSON object with a "data" key,
                                    // JSONObject throws here. RxJava then passes the exception to
                                    // the error consumer, which shows the network toast.
                                    final String jsonstr = new JSONObject(responseBody.string()).getString("data");
                                    // fastjson parsing is moved off the main thread; the event bus
                                    // carries the result back to onEventMainThread.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            List<JobClassEntity> jobClassEntityList = JSON.parseArray(jsonstr, JobClassEntity.class);
                                            Events.post(new PositionEvent(jobClassEntityList));
                                        }
                                    }).start();


                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // The dialog is dismissed on every failure so the screen does not
                                // stay blocked.
                                dismissProgressDialog();
                                if (lis_position != null) {
                                    ToastUtil.showShortToast(getString(R.string.net_exception));
                                }
                            }
                        }
                );
    }

    @Override
    public void bindListener() {

    }

    @Override
    public <T> void onSuccess(int requestCode, T result) {

    }

    @Override
    public <T> void onFailed(int requestCode, T errorMsg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops a finished activity from receiving further PositionEvents.
        Events.unregister(this);
    }
}
