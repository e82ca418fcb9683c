/*
 * Manages status overlays inside a caller-supplied root ViewGroup. init inflates data-error,
 * connection-error, no-data, empty-data and progress-bar layouts into that root, looks them up by
 * id, and wires both reload buttons to this object, which forwards clicks to the TaskListener.
 * Call setViewGroup and setTaskListener before init, and init before any show or hide call.
 * showLayout hides everything first, then reveals one overlay. JsonTask toggles the progress bar
 * around each load, and crossFade fades content in.
 */
package uz.AfishaMedia.afisha.system.core.basethreads;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.helpers.ui.UiHelper;
import uz.AfishaMedia.afisha.system.core.C;

public class TaskPreloader implements View.OnClickListener {

    /**
     * Fade length in milliseconds for both crossFade methods.
     */
    public int duration = 500;
    private Activity activity;
    private ViewGroup root;
    private ViewGroup data_error;
    private ViewGroup connection_error;
    private ViewGroup data_empty;
    private ViewGroup progressBar;
    private TextView no_data;
    /**
     * Set when init throws; showLayout and hideLayout then do nothing. With a null root, init
     * leaves it false and the views unset.
     */
    private Boolean rootError = false;
    private LayoutInflater layoutInflater;
    private TaskListener pageListener;

    public TaskPreloader(Activity activity) {
        this.activity = activity;
    }

    public TaskPreloader setLayoutInflater(LayoutInflater layoutInflater) {
        this.layoutInflater = layoutInflater;
        return this;
    }

    public TaskPreloader setViewGroup(ViewGroup viewGroup) {
        this.root = viewGroup;
        return this;
    }

    public TaskPreloader setTaskListener(TaskListener pageListener) {
        this.pageListener = pageListener;
        return this;
    }

    /**
     * Each layout is attached to root, so the overlays are then found by id within root; the
     * progress bar is inflated last, after the error layouts.
     */
    public TaskPreloader init() {
        try {
            if (root != null) {
                LayoutInflater.from(activity).inflate(R.layout.activity_layout_data_error, root, true);
                LayoutInflater.from(activity).inflate(R.layout.activity_layout_conection_error, root, true);
                LayoutInflater.from(activity).inflate(R.layout.activity_layout_no_data, root, true);
                LayoutInflater.from(activity).inflate(R.layout.activity_layout_empty_data, root, true);
                // A missing id or a view that is not a LinearLayout throws here; the catch below
                // sets rootError.
                data_error = (LinearLayout) root.findViewById(R.id.data_error);
                connection_error = (LinearLayout) root.findViewById(R.id.connection_error);
                data_empty = (LinearLayout) root.findViewById(R.id.data_empty);
                no_data = (TextView) root.findViewById(R.id.no_data);
                data_error.findViewById(R.id.reload_data).setOnClickListener(this);
                connection_error.findViewById(R.id.reload_connection).setOnClickListener(this);
                LayoutInflater.from(activity).inflate(R.layout.activity_layout_preloader, root, true);
                progressBar = (LinearLayout) root.findViewById(R.id.progressBar);
                rootError = false;
            }
        } catch (Exception e) {
            e.fillInStackTrace();
            rootError = true;
        }
        return this;
    }

    /**
     * Example: showLayout(C.SHOW_DATA_EMPTY, "No events", 40) hides all overlays, sets the empty
     * label text, sets a top margin of 40 and shows the empty layout. A null text keeps the label
     * as it is, and a margin of 0 or less leaves the margin unchanged.
     */
    public void showLayout(int type, String empty, int margin) {
        if (!rootError) {
            hideAllLayouts();
            switch (type) {
                case C.SHOW_DATA_ERROR: {
                    data_error.setVisibility(View.VISIBLE);
                    break;
                }
                case C.SHOW_CONN_ERROR: {
                    connection_error.setVisibility(View.VISIBLE);
                    break;
                }
                case C.SHOW_DATA_EMPTY: {
                    if (empty != null)
                        ((TextView) data_empty.findViewById(R.id.empty_text)).setText(empty);
                    if (margin > 0)
                        UiHelper.setMargin(data_empty, 0, margin, 0, 0);
                    data_empty.setVisibility(View.VISIBLE);
                    break;
                }
                case C.SHOW_NO_DATA: {
                    no_data.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }

    public void showLayout(int type) {
        showLayout(type, null, 0);
    }

    /**
     * Guarded by rootError like showLayout; it clears every overlay before switching on the given
     * type.
     */
    public void hideLayout(int type) {
        if (!rootError) {
            hideAllLayouts();
            switch (type) {
                case C.HIDE_DATA_ERROR: {
                    data_error.setVisibility(View.VISIBLE);
                    break;
                }
                case C.HIDE_CONN_ERROR: {
                    connection_error.setVisibility(View.VISIBLE);
                    break;
                }
                case C.HIDE_DATA_EMPTY: {
                    data_empty.setVisibility(View.VISIBLE);
                    break;
                }
                case C.HIDE_NO_DATA: {
                    no_data.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }

    /**
     * The progress bar is hidden first and is null-safe. If init never ran, the first null overlay
     * throws, the exception is caught, and the remaining overlays are skipped.
     */
    public void hideAllLayouts() {
        try {
            hidePreloader();
            data_error.setVisibility(View.GONE);
            connection_error.setVisibility(View.GONE);
            data_empty.setVisibility(View.GONE);
            no_data.setVisibility(View.GONE);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * The null check lets JsonTask call this even when init never ran or the root was null.
     */
    public void showPreloader() {
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
    }

    public void hidePreloader() {
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }


    /**
     * Only the two reload buttons have this listener, so the view passed on is one of them, and
     * the receiver can tell them apart by id.
     */
    @Override
    public void onClick(View view) {
        if (pageListener != null)
            pageListener.onErrorPageClick(view);
    }

    /**
     * Starts fully transparent and animates to opaque over duration milliseconds;
     * setListener(null) drops any listener left on the view's animator by an earlier animation.
     */
    public void crossFade(ListView listView) {
        listView.setAlpha(0f);
        listView.animate().alpha(1f).setDuration(duration).setListener(null);
    }

    public void crossFade(ViewGroup box) {
        box.setAlpha(0f);
        box.animate().alpha(1f).setDuration(duration).setListener(null);
    }

}
