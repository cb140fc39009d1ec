/*
 * Lists quality labels as download rows, each showing a file size fetched in the background. One
 * constructor takes row URLs from a map, read by row index; the other takes them from a
 * VideoEntityJson list. Labels always come from qualities, whose size sets the row count. Each
 * bind starts a task that reads the URL's Content-Length and formats it with formatSize. Clicks on
 * the row or its button go through vpn_QualityListItem, which reads the package-private tag and
 * callback fields.
 */
package com.valtavo.freevideodownloader.vpn_DownloadDialogSheet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtavo.freevideodownloader.R;
import com.valtavo.freevideodownloader.vpn_Activity.vpn_BrowserActivity;

import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class vpn_QualityListAdapter extends RecyclerView.Adapter {

    /**
     * Receives the picked value from vpn_QualityListItem.
     */
    RecyclerCallBack callback;

    /**
     * "tag_vimeo" makes clicks report the row position; any other value reports the label.
     */
    String tag;

    /**
     * Set only by the list constructor and null otherwise; supplies row i's URL from
     * entities.get(i).
     */
    List<VideoEntityJson> entities;

    /**
     * Set only by the map constructor and null otherwise; row i's URL is its i-th value.
     */
    HashMap<String, String> urlMap;

    private vpn_BrowserActivity activity;

    private ArrayList<String> qualities;

    /**
     * Starts one background task per bound row. The size is written to that row's TextView back on
     * the main thread, unless the recycled TextView has since been bound to another URL.
     */
    @SuppressLint("StaticFieldLeak")
    private void fetchFileSize(final String url, final TextView textView, final Activity activity) {
        // Stamps the view with its URL so a result arriving after the view has been rebound is
        // dropped, and clears the old row's size while this one loads.
        textView.setTag(url);
        textView.setText("");

        AsyncTask<Void, Void, Long> task = new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... voids) {
                return getContentSize(url);
            }

            private Long getContentSize(String url) {
                // Any exception while connecting, or no Content-Length header, leaves the result at 0.
                Long result = 0L;
                try {
                    URLConnection conn = new URL(url).openConnection();
                    result = Long.parseLong(conn.getHeaderField("Content-Length"));
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(Long bytes) {
                super.onPostExecute(bytes);
                // A result of 0 leaves the size text empty.
                if (bytes != 0L && url.equals(textView.getTag())) {
                    String size = formatSize(bytes, activity);
                    textView.setText(size);
                }
            }
        };
        // execute() runs tasks on AsyncTask's serial executor, so sizes arrive one after another
        // in bind order.
        task.execute();
    }

    public interface RecyclerCallBack {
        void onItemSelected(String quality);
    }

    public class QualityListHolder extends RecyclerView.ViewHolder {

        public TextView sizeView, titleView;
        public RelativeLayout container;
        public Button downloadButton;


        public QualityListHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvQualityTitleItemList);
            sizeView = itemView.findViewById(R.id.tvSizeItemList);
            downloadButton = itemView.findViewById(R.id.dVideobtn);
            container = itemView.findViewById(R.id.itemview);
        }
    }

    public vpn_QualityListAdapter(
			vpn_BrowserActivity context,
			HashMap<String, String> hashMap,
			ArrayList<String> qualityArrayList,
			String tagData, RecyclerCallBack callBack) {

        activity = context;
        qualities = qualityArrayList;
        callback = callBack;
        tag = tagData;
        urlMap = hashMap;
    }

    public vpn_QualityListAdapter(
			vpn_BrowserActivity context,
			ArrayList<String> qualityArrayList,
			List<VideoEntityJson> entityList,
			String tagData,
			RecyclerCallBack callBack) {

        activity = context;
        qualities = qualityArrayList;
        callback = callBack;
        tag = tagData;
        entities = entityList;
    }

    @Override
    public final int getItemCount() {
        // urlMap or entities must hold at least this many entries, or get(i) throws during bind.
        return qualities.size();
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        QualityListHolder holder = (QualityListHolder) viewHolder;
        final String title = qualities.get(i);
        if(urlMap!=null) {
			// Copies every value on each bind to take the i-th one; it matches the i-th key
			// because a HashMap iterates keys and values in the same order.
			ArrayList<String> arrayList = new ArrayList<String>(urlMap.values());
			fetchFileSize(arrayList.get(i),holder.sizeView,activity);
		}
        // Each constructor sets only one source, so one fetch runs per bind.
        if(entities!=null)
            fetchFileSize(entities.get(i).url,holder.sizeView,activity);

        holder.titleView.setText(title);
        // Row and button get separate listeners with the same position and label, so both behave
        // alike.
        holder.container.setOnClickListener(new vpn_QualityListItem(this, i, title));
        holder.downloadButton.setOnClickListener(new vpn_QualityListItem(this, i, title));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached; RecyclerView adds it.
        return new QualityListHolder(LayoutInflater.from(activity).inflate(R.layout.vpn_item_quality_list, parent, false));
    }

    /**
     * Uses binary units. 500 gives 500.0 B. 1536 gives 1.5 KiB. 5242880 gives 5.0 MiB.
     */
    public static String formatSize(long bytes, Context context)
	{
        // With no context there are no format strings, so the size text is empty.
        if (context == null)
            return "";
        if (bytes < 1024L) {
            return String.format(context.getString(R.string.app_size_b), (double) bytes);
        }
        // Each bound is 1024 times the last (1024, 1048576, 1073741824 bytes), and a value equal
        // to a bound moves up a unit, so 1024 shows in KiB.
        if (bytes < Math.pow(1024.0D, 2.0D)) {
            return String.format(context.getString(R.string.app_size_kib), bytes / 1024.0d);
        }
        if (bytes < Math.pow(1024.0D, 3.0D)) {
            return String.format(context.getString(R.string.app_size_mib), bytes / Math.pow(1024.0d, 2.0d));
        }
        return String.format(context.getString(R.string.app_size_gib), bytes / Math.pow(1024.0d, 3.0d));
    }
}
