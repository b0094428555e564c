/*
 * Shows the downloadable files of one lesson and hands a tapped file to the platform
 * DownloadManager. setUpView wires the list. setUpData then fetches the file list on an IO thread
 * and, back on the main thread, fills the parallel lists titles and urls before attaching an
 * adapter over titles. An item click uses its position to index both lists, so they must keep the
 * same length and order.
 */
package com.calneza.fwclass.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norsarel.ncrs.commonlib.base.BaseActivity;
import com.norsarel.ncrs.commonlib.http.ApiFactory;
import com.norsarel.ncrs.commonlib.http.ApiObserver;
import com.norsarel.ncrs.commonlib.http.api.HomeApi;
import com.calneza.fwclass.R;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 一节课的课件下载。extras：title（课节名）、id（sequenceid）。
 * course_download 返回 {"list":[{"title","url"}]}，点一项用系统下载管理器下载到 Download 目录。
 */
public class DownLoadActivity extends BaseActivity {

    public ListView lv_download;
    public TextView tv_empty;
    /**
     * Parallel lists: index i in titles names the file whose address is at index i in urls.
     */
    public List<String> titles = new ArrayList<>();
    public List<String> urls = new ArrayList<>();

    @Override
    public void setUpContentView() {
        setContentView(R.layout.activity_download);
    }

    @Override
    public void setUpView() {
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.return_back).setOnClickListener(v -> finish());
        tv_empty = findViewById(R.id.tv_empty);
        lv_download = findViewById(R.id.lv_download);
        // The empty view shows while there is no adapter or no rows. After a failed request it
        // also shows the error message that onError sets.
        lv_download.setEmptyView(tv_empty);
        lv_download.setOnItemClickListener((parent, view, position, id) -> download(titles.get(position), urls.get(position)));
    }

    @Override
    public void setUpData() {
        // Progress is shown before the request and hidden in both callbacks.
        handProgressbar(true);
        ApiFactory.getInstance().getApi(HomeApi.class).courseDownload(getIntent().getStringExtra("id"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<JsonElement>() {
                    @Override
                    public void onError(String msg) {
                        handProgressbar(false);
                        tv_empty.setText(msg);
                        showToast(msg);
                    }

                    @Override
                    public void onSuccess(JsonElement data) {
                        handProgressbar(false);
                        // Expects data to be an object whose list array holds items that each
                        // carry title and url strings. A missing key throws inside onSuccess.
                        JsonArray list = data.getAsJsonObject().getAsJsonArray("list");
                        for (JsonElement e : list) {
                            JsonObject file = e.getAsJsonObject();
                            titles.add(file.get("title").getAsString());
                            urls.add(file.get("url").getAsString());
                        }
                        // The adapter is set only after both lists are filled, so item positions
                        // line up with urls.
                        lv_download.setAdapter(new ArrayAdapter<>(DownLoadActivity.this, android.R.layout.simple_list_item_1, titles));
                    }
                });
    }

    public final void download(String title, String url) {
        // The saved name under the public Download directory is the URL's last path segment. For
        // example, a path ending in /files/unit1.pdf is saved as unit1.pdf. The notification stays
        // visible after the download completes.
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(title);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
        ((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        // enqueue only queues the request with the system service, so this toast reports the
        // start, not completion.
        showToast("开始下载：" + title);
    }
}
