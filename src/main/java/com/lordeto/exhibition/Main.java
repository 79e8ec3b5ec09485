/*
 * Runs a screen with a swipeable ad carousel, a grid of logos, a search box, a tab bar and a panel
 * whose two buttons open CaptureActivity. Most navigation goes through one shared Intent aimed at
 * BaseActivity: its "which" extra names a tab id and ExtraUrl the page to load. init must run
 * after setContentView, because it looks up views and wires listeners that read fields set by
 * initViewFlipper and initLayout01. The carousel and the layout01 panel take turns being visible.
 * A two-press back key clears the WebView cache and ends the process.
 */
package com.lordeto.exhibition;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CacheManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.lordeto.exhibition.util.ImageAdapter;
import com.lordeto.exhibition.util.NetTools;
import com.lordeto.exhibition.util.SClass;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;

public class Main extends Activity {
    /**
     * Log tag for every Log.i call in this activity.
     */
    private String TAG = "Main";

    public RadioGroup rg;
    private EditText mEditText;
    private ImageButton mImageButton;
    private ImageButton mImgBtnMP;
    private ImageButton mImgBtnJJ;

    /**
     * Holds the "erweima" string from the last RESULT_OK reply; it is only logged here.
     */
    private String erweima;
    private ProgressDialog pD;
    Intent intent;

    private GridView mGridView;

    private LinearLayout mLayout01;

    private ViewFlipper mViewFlipper;
    private ArrayList<Bitmap> mImageBitmaps;

    /**
     * Parallel to mGVImageUrl: the drawable at position n pairs with the URL at position n.
     */
    private ArrayList<Integer> mGVImageRes;
    private ArrayList<String> mGVImageUrl;

    /**
     * Touch x positions from the last ACTION_DOWN and ACTION_UP on the flipper, in pixels.
     */
    private int down_X = 0;
    private int up_X = 0;
    private int size = 0; // 最后一张图片的索引
    private int index = 0; // 当前索引

    private Animation slideLeftIn;
    private Animation slideLeftOut;
    private Animation slideRightIn;
    private Animation slideRightOut;

    /**
     * Back key state shared by every Main instance in the process, since it is static: 0 means the
     * next back press shows the toast, and 2 means it exits.
     */
    private static int EXIT_CODE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        init();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is ignored; both capture buttons use 0, so only the result code decides
        // what happens.
        switch (resultCode) {
            case Activity.RESULT_OK:

                Bundle bd = data.getExtras();
                erweima = bd.getString("erweima");
                Log.i(TAG, "erweima:" + erweima);
                // A reply without ExtraUrl just stores erweima and stays on this screen.
                if (data.getStringExtra("ExtraUrl") != null) {
                    Log.i(TAG, "erweima____" + data.getStringExtra("ExtraUrl"));
                    intent.putExtra("which", R.id.more);
                    intent.putExtra("ExtraUrl", data.getStringExtra("ExtraUrl"));
                    startActivity(intent);
                }
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressWarnings("static-access")
    public void init() {
        // The flipper and layout01 must exist before the listeners below run, because those
        // listeners toggle their visibility.
        initViewFlipper();
        initGridView();
        initLayout01();

        // One intent aimed at BaseActivity is reused by every launch on this screen. Each caller
        // overwrites its "which" and ExtraUrl before starting it.
        intent = new Intent();
        intent.setClass(this, BaseActivity.class);
        rg = (RadioGroup) this.findViewById(R.id.radiogroup);
        mEditText = (EditText) this.findViewById(R.id.search_e);
        mImageButton = (ImageButton) this.findViewById(R.id.erweima_btn);

        // Swaps which of the carousel and the layout01 panel is shown; exactly one is visible
        // after each click.
        mImageButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (mViewFlipper.getVisibility() == View.VISIBLE) {
                    mViewFlipper.setVisibility(View.GONE);
                    mLayout01.setVisibility(View.VISIBLE);
                } else {
                    mViewFlipper.setVisibility(View.VISIBLE);
                    mLayout01.setVisibility(View.GONE);
                }

            }
        });

        mEditText.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Each tap on the box wipes any earlier query.
                mEditText.setText("");
            }
        });

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                StringBuffer sb = new StringBuffer();
                // The URL is the search prefix followed by the typed text, URL-encoded.
                sb.append(NetTools.URL[5]);
                sb.append(URLEncoder.encode(mEditText.getText().toString()));
                Context context = mEditText.getContext();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard before leaving, so it does not stay open over
                // BaseActivity.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                intent.putExtra("which", R.id.more);
                intent.putExtra("ExtraUrl", sb.toString());
                startActivity(intent);
                // Returning false means the action is not marked handled, so the EditText may
                // still apply its default handling.
                return false;
            }
        });

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.look:
                        // The "which" extra carries the id of the chosen tab.
                        intent.putExtra("which", R.id.look);
                        // Clearing ExtraUrl stops a URL left by an earlier search or scan from
                        // leaking into a plain tab switch.
                        intent.putExtra("ExtraUrl", "");
                        Log.i(TAG, "look");
                        break;
                    case R.id.find:
                        intent.putExtra("which", R.id.find);
                        intent.putExtra("ExtraUrl", "");
                        Log.i(TAG, "find");
                        break;
                    case R.id.search_e:
                        intent.putExtra("which", R.id.search_e);
                        intent.putExtra("ExtraUrl", "");
                        Log.i(TAG, "search");

                        break;
                    case R.id.read:
                        intent.putExtra("which", R.id.read);
                        intent.putExtra("ExtraUrl", "");
                        Log.i(TAG, "read");
                        break;
                    case R.id.more:
                        intent.putExtra("which", R.id.more);
                        intent.putExtra("ExtraUrl", "");
                        // Only the "more" tab also resets a "url" extra.
                        intent.putExtra("url", "");
                        Log.i(TAG, "more");
                        break;
                }
                // Runs for every checked id, so an id not listed above reuses the extras from the
                // last launch.
                startActivity(intent);
            }
        });

    }

    /**
     * Opens the page for carousel position i. When SClass.home_web is empty it falls back to
     * NetTools.URL[4] whatever i is.
     */
    private void GoToWeb(final int i) {
        intent.putExtra("which", R.id.more);
        if (SClass.home_web.isEmpty()) {
            intent.putExtra("ExtraUrl", NetTools.URL[4]);
        } else {
            intent.putExtra("ExtraUrl", SClass.home_web.get(i));
        }
        startActivity(intent);


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // Back press steps: if the panel is showing, it goes back to the carousel. Otherwise the
        // first press shows a toast and sets EXIT_CODE to 2, and the next press clears the cache,
        // finishes and kills the process.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mLayout01.getVisibility() == View.VISIBLE) {
                mLayout01.setVisibility(View.GONE);
                mViewFlipper.setVisibility(View.VISIBLE);
            } else if (EXIT_CODE != 2) {
                Toast.makeText(this, R.string.again_exit, Toast.LENGTH_LONG).show();
                EXIT_CODE = 2;
                Log.i(TAG, "EXIT_CODE = 2");
            } else {
                clearCache();
                finish();
                System.exit(0);
            }
        }

        // Enter hides the keyboard from the focused window. The window token comes from
        // getCurrentFocus().
        if (keyCode == KeyEvent.KEYCODE_ENTER) {

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from another activity re-arms the exit toast, so two fresh back presses are
        // needed again.
        EXIT_CODE = 0;

    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        File file = CacheManager.getCacheFileBaseDir();

        if (file != null && file.exists() && file.isDirectory()) {
            // Deletes each entry in the cache directory, then the directory itself. The last
            // delete only takes effect once the directory is empty.
            for (File item : file.listFiles()) {
                item.delete();
            }
            file.delete();
        }
        // Also drops the WebView's own databases, which sit outside the cache directory.
        deleteDatabase("webview.db");
        deleteDatabase("webviewCache.db");
    }

    /**
     * Rebuilds the flipper from a bitmap list. The parameter index shadows the field; here it is
     * the child slot, which grows by one per image. With start 0 and three bitmaps, the views go
     * to slots 0, 1 and 2 in list order.
     */
    public void setImage(ArrayList<Bitmap> image, int index, ViewGroup.LayoutParams params) {
        mViewFlipper.removeAllViews();
        for (int i = 0; i < image.size(); i++) {
            ImageView iv = new ImageView(this);
            iv.setImageBitmap(image.get(i));
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mViewFlipper.addView(iv, index, params);
            index++;
        }
    }

    public void initViewFlipper() {
        // Index of the last ad. For example, 3 ads give size 2, and an empty list gives -1.
        size = SClass.home_ad.size() - 1;
        slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
        slideLeftOut = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
        // Swiping left uses the app's push animations; swiping right uses the platform slide
        // animations.
        slideRightIn = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
        slideRightOut = AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);

        mViewFlipper = (ViewFlipper) this.findViewById(R.id.viewflipper);
        mViewFlipper.setFocusable(true);

        setImage(SClass.home_ad, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        mViewFlipper.setOnTouchListener(new View.OnTouchListener() {

            // Always returns true so the flipper consumes the whole gesture; without that the
            // ACTION_UP would not reach this listener.
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        down_X = (int) event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        up_X = (int) event.getX();
                        // A drag of more than 100 px to the left moves to the next ad. Trace: down
                        // 300, up 150 gives 150 > 100, so showNext.
                        if (down_X - up_X > 100) {
                            if (index < size) {
                                mViewFlipper.setInAnimation(slideLeftIn);
                                mViewFlipper.setOutAnimation(slideLeftOut);
                                mViewFlipper.showNext();
                            }
                            index++;
                            // At the last ad the flipper does not move, but index still goes past
                            // size and is pulled back. Example: size 2, index 2 becomes 3, then 2.
                            // With no ads, size -1 clamps to 0.
                            if (index > size) {
                                index = Math.max(size, 0);
                            }
                        } else if (Math.abs(down_X - up_X) < 50) {
                            GoToWeb(index);

                        } else if (up_X - down_X > 100) {
                            if (index > 0) {
                                mViewFlipper.setInAnimation(slideRightIn);
                                mViewFlipper.setOutAnimation(slideRightOut);
                                mViewFlipper.showPrevious();
                            }
                            // Mirrors the left swipe: at the first ad the flipper stays put and
                            // index is clamped back to 0.
                            index--;
                            if (index < 0) {
                                index = 0;
                            }
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

    }

    private void initLayout01() {
        mLayout01 = (LinearLayout) this.findViewById(R.id.layout01);
        mImgBtnMP = (ImageButton) this.findViewById(R.id.erweima_mp);
        mImgBtnJJ = (ImageButton) this.findViewById(R.id.erweima_jj);
        mImgBtnMP.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Both panel buttons launch CaptureActivity the same way. They restore the
                // carousel at once, so the panel is hidden when the result comes back.
                Intent openCameraIntent = new Intent(Main.this, CaptureActivity.class);
                startActivityForResult(openCameraIntent, 0);
                mViewFlipper.setVisibility(View.VISIBLE);
                mLayout01.setVisibility(View.GONE);
            }
        });
        mImgBtnJJ.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent openCameraIntent = new Intent(Main.this, CaptureActivity.class);
                startActivityForResult(openCameraIntent, 0);
                mViewFlipper.setVisibility(View.VISIBLE);
                mLayout01.setVisibility(View.GONE);
            }
        });

    }

    private void initGridView() {
        mGridView = (GridView) this.findViewById(R.id.gridview);
        // Nine logos and nine URLs are added in matching order. Adding to one list without the
        // other would pair logos with the wrong pages.
        mGVImageRes = new ArrayList<Integer>(9);
        mGVImageUrl = new ArrayList<String>(9);
        mGVImageRes.add(R.drawable.logo_bj);
        mGVImageRes.add(R.drawable.logo_cd);
        mGVImageRes.add(R.drawable.logo_dg);
        mGVImageRes.add(R.drawable.logo_gz);
        mGVImageRes.add(R.drawable.logo_jn);
        mGVImageRes.add(R.drawable.logo_qd);
        mGVImageRes.add(R.drawable.logo_sh);
        mGVImageRes.add(R.drawable.logo_suz);
        mGVImageRes.add(R.drawable.logo_sz);
        mGVImageUrl.add("http://wap.showroom.example/wap/house/houseinfo.do?houseno=16");
        mGVImageUrl.add("http://wap.showroom.example/wap/house/houseinfo.do?houseno=4");
        mGVImageUrl.add("http://wap.showroom.example/wap/house/houseinfo.do?houseno=5");
        mGVImageUrl.add("http://wap.showroom.example/wap/house/houseinfo.do?houseno=13");
        mGVImageUrl.add("http://wap.showroom.example/wap/house/houseinfo.do?houseno=9");
        mGVImageUrl.add("http://wap.showroom.example/wap/house/houseinfo.do?houseno=8");
        mGVImageUrl.add("http://wap.showroom.example/wap/house/houseinfo.do?houseno=17");
        mGVImageUrl.add("http://wap.showroom.example/wap/house/houseinfo.do?houseno=1");
        mGVImageUrl.add("http://wap.showroom.example/wap/house/houseinfo.do?houseno=6");


        // ImageAdapter receives both parallel lists and this activity as its context.
        mGridView.setAdapter(new ImageAdapter(mGVImageRes, mGVImageUrl, this));


    }
}
