/*
 * Builds a shared title-bar layout in initView and exposes hooks for each part of it. hasBackBtn
 * shows a back button that finishes the screen. Both right buttons lead to onTitleRightBtnClick,
 * and setRightBtnTxt or setRightBtnImg shows one button while hiding the other. setView and
 * setFragment fill the content container of this layout, so subclasses use them after
 * super.initView, as MainActivity does.
 */
package com.dalvolor.activity;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvolor.R;
import com.dalvolor.base.BaseActivity;
import com.dalvolor.flux.actions.ActionsCreator;
import com.dalvolor.flux.stores.Store;

/**
 * A screen under a title bar: back button, title or search box, and a right text or image button.
 * The content is a layout (setView, then bound by ButterKnife) or a fragment (setFragment).
 */
public class TempletActivity<S extends Store, C extends ActionsCreator> extends BaseActivity<S, C> {
    private View titleBar;
    private TextView tvTitle;
    private EditText etSearch;
    private Button btnRightTxt;
    private ImageButton btnRightImg;

    @Override
    public void initView() {
        super.initView();
        // Every later lookup, setView and setFragment depends on this layout being set first.
        setContentView(R.layout.activity_templet);
        titleBar = findViewById(R.id.templet_title_bar);
        tvTitle = (TextView) findViewById(R.id.templet_tv_title);
        etSearch = (EditText) findViewById(R.id.templet_et_search);
        btnRightTxt = (Button) findViewById(R.id.templet_btn_right_txt);
        btnRightImg = (ImageButton) findViewById(R.id.templet_btn_right_img);
        View back = findViewById(R.id.templet_btn_back);
        back.setVisibility(hasBackBtn() ? View.VISIBLE : View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // One listener serves both right buttons, so a subclass handles a single callback
        // whichever button is showing.
        View.OnClickListener rightListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleRightBtnClick(v);
            }
        };
        btnRightTxt.setOnClickListener(rightListener);
        btnRightImg.setOnClickListener(rightListener);
    }

    protected boolean hasBackBtn() {
        return false;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Guards calls that arrive before initView has found the title view.
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    protected void setRightBtnTxt(String text) {
        btnRightTxt.setText(text);
        // The text button is shown and the image button hidden; setRightBtnImg does the reverse,
        // so at most one of them is visible.
        btnRightTxt.setVisibility(View.VISIBLE);
        btnRightImg.setVisibility(View.GONE);
    }

    protected void setRightBtnImg(int resId) {
        btnRightImg.setImageResource(resId);
        btnRightImg.setVisibility(View.VISIBLE);
        btnRightTxt.setVisibility(View.GONE);
    }

    /**
     * Only the image button is returned, even while the text button is the one showing.
     */
    public View getTitleRightView() {
        return btnRightImg;
    }

    protected void onTitleRightBtnClick(View v) {
    }

    /**
     * Shows the search box in place of the title. Editable, its search key runs performSearch;
     * otherwise a tap on it runs btnSearchClick.
     */
    protected void showSearchView(boolean editable) {
        tvTitle.setVisibility(View.GONE);
        etSearch.setVisibility(View.VISIBLE);
        if (editable) {
            etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the keyboard's search action runs performSearch; returning false leaves
                    // other actions to their default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        performSearch(v.getText().toString());
                        return true;
                    }
                    return false;
                }
            });
        } else {
            // The box cannot take focus, so it cannot be typed in, and a tap reaches the click
            // listener instead.
            etSearch.setFocusable(false);
            etSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnSearchClick();
                }
            });
        }
    }

    protected void btnSearchClick() {
    }

    protected void performSearch(String text) {
    }

    protected void hideTitleBar() {
        titleBar.setVisibility(View.GONE);
    }

    protected void setView(int layoutId) {
        getLayoutInflater().inflate(layoutId, (ViewGroup) findViewById(R.id.templet_content), true);
        // Binding runs after inflation so ButterKnife finds the views of the layout just added.
        ButterKnife.bind(this);
    }

    protected void setFragment(Fragment fragment) {
        // replace removes any fragment already in the content container.
        getSupportFragmentManager().beginTransaction().replace(R.id.templet_content, fragment).commit();
    }

    /**
     * A query parameter of the route that opened this screen, or null.
     */
    public String getQueryParameter(String name) {
        Uri data = getIntent().getData();
        // Null when the screen was opened without a data Uri, as from the launcher, or when the
        // parameter is absent.
        return data == null ? null : data.getQueryParameter(name);
    }
}
