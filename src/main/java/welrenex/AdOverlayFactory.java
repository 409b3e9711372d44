/*
 * Builds the full-screen overlay that an ad is shown in. The overlay is a black RelativeLayout
 * with id IDs.top. Inside it is a vertical LinearLayout with id IDs.holder, the view AdPresentTask
 * looks up to add the ad view. A close button with id IDs.close sits in the top-right corner. The
 * close image is handed to CloseImageLoader on the serial executor together with a main-thread
 * handler, so the button is added before its image is set. Drawable loading for every layout goes
 * through one static pool.
 */
package welrenex;

import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welrenex.android.resource.drawable.StaticDrawables;
import com.welrenex.android.resource.id.IDs;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import llc.ufwa.concurrency.NeverCrashingExecutorService;
import llc.ufwa.concurrency.SerialExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdOverlayFactory {

    static final Logger log = LoggerFactory.getLogger(AdOverlayFactory.class);

    private final Context context;

    /**
     * Side length of the square close button, in dp, converted to pixels on each createLayout
     * call; the constructor fixes it at 70.
     */
    private int buttonSizeDp;

    /**
     * Set to true in the constructor, so every createLayout call adds the close button.
     */
    private final boolean showClose;

    /**
     * The caller's executor wrapped in a SerialExecutor; createLayout submits the close-image
     * loads to it.
     */
    public final Executor executor;

    /**
     * One ten-thread pool for loading drawables, shared by every layout this class creates.
     */
    private static final ExecutorService drawableService =
            new NeverCrashingExecutorService(Executors.newFixedThreadPool(10));

    public AdOverlayFactory(Context context, Executor executor) {
        // Only the wrapper is kept; the executor argument is never used directly.
        this.executor = new SerialExecutor(executor);
        this.buttonSizeDp = 70;
        this.context = context;
        this.showClose = true;
    }

    public ViewGroup createLayout() {
        // Each call creates a new holder backed by the shared pool, used for loading drawables.
        ContextHolder holder = new ContextHolder(context.getApplicationContext(),
                drawableService);
        StaticDrawables drawables = new StaticDrawables(holder);

        MainThreadHandler handler = new MainThreadHandler(Looper.getMainLooper());

        RelativeLayout top = new RelativeLayout(context);

        ViewGroup.LayoutParams topParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        top.setLayoutParams(topParam);
        top.setBackgroundColor(android.graphics.Color.BLACK);
        top.setId(IDs.top);

        // The root itself takes no clicks or focus; its holder child below is the clickable,
        // focusable view.
        top.setClickable(false);
        top.setFocusable(false);
        top.setFocusableInTouchMode(false);

        LinearLayout layout = new LinearLayout(context);
        RelativeLayout.LayoutParams layParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setId(IDs.holder);
        // The holder fills the root and is centered in it, so ad views added later with
        // MATCH_PARENT fill the whole screen area.
        layParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        layout.setClickable(true);
        layout.setFocusable(true);
        layout.setFocusableInTouchMode(true);

        layout.setOrientation(LinearLayout.VERTICAL);

        top.addView(layout, layParam);

        if (showClose) {
            ImageButton b = new ImageButton(context);

            b.setId(IDs.close);

            // The button is square, buttonSizeDp on each side, and the two rules below anchor it
            // to the top-right corner.
            ViewGroup.LayoutParams butParam = new RelativeLayout.LayoutParams(
                    DensityUtil.dpToPx(context.getResources(), buttonSizeDp),
                    DensityUtil.dpToPx(context.getResources(), buttonSizeDp));

            ((RelativeLayout.LayoutParams) butParam).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            ((RelativeLayout.LayoutParams) butParam).addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

            b.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            b.setFocusable(false);
            b.setFocusableInTouchMode(false);

            // The padding is 15 dp on the left and bottom only. With FIT_XY the image stretches
            // over the rest, so a 70 dp button shows a 55 by 55 dp image in its top-right corner.
            b.setPadding(DensityUtil.dpToPx(context.getResources(), 15), 0, 0,
                    DensityUtil.dpToPx(context.getResources(), 15));

            b.setScaleType(ImageView.ScaleType.FIT_XY);

            // the close image is loaded off the main thread and applied to the button
            executor.execute(new CloseImageLoader(this, drawables, handler, b));
            // The button is added after the holder, so RelativeLayout draws it above the ad view.
            top.addView(b, butParam);
        }
        return top;
    }

}
