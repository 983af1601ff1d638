/*
 * Search screen for change-order requests. An OrderAlterListFragment fills fragment_content, and
 * an OrderAlterSearchSuggestionFragment in content2 serves as a panel that slides and fades over
 * it. Focusing the search field shows the panel; the back key on the field, back presses and taps
 * handled by the suggestion fragment hide it. The panel's alpha doubles as its state:
 * showSearchPanel runs only at exactly 0 and hideSearchPanel only at exactly 1, so neither starts
 * while an animation is midway. Typing and the search button are handled by SearchTextWatcher and
 * SearchButtonClickListener.
 */
package com.alsalio.nktms.app.error.order;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.alsalio.nktms.R;
import com.alsalio.normandie.activity.BaseActivity;
import com.alsalio.nktms.widget.ClearableEditText;

/**
 * 改单申请的搜索记录
 *
 */
public class OrderAlterSearchActivity extends BaseActivity {

    /**
     * Its alpha is read as the shown/hidden state: 0 means hidden and 1 means fully shown.
     */
    View searchContent; //上面搜索内容

    ImageView backBtn;

    ClearableEditText searchEdit;

    View searchBtns;

    OrderAlterListFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_search);
        initViews();
    }

    private void initViews() {
        searchContent = findViewById(R.id.content2);
        searchEdit = (ClearableEditText) findViewById(R.id.action_bar_et_searchs);
        listFragment = new OrderAlterListFragment();

        OrderAlterSearchSuggestionFragment searchSuggesstfragment = new OrderAlterSearchSuggestionFragment();
        // The list and the suggestion panel are committed in separate transactions into different
        // containers.
        FragmentTransaction listTransaction = getSupportFragmentManager().beginTransaction();
        listTransaction.add(R.id.fragment_content, listFragment);
        listTransaction.commit();

        FragmentTransaction suggestionTransaction = getSupportFragmentManager().beginTransaction();
        suggestionTransaction.add(R.id.content2, searchSuggesstfragment);
        suggestionTransaction.commit();

        searchBtns = findViewById(R.id.search_btns);
        backBtn = (ImageView) findViewById(R.id.actionbar_left_btns);


        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    showSearchPanel();
                }
            }
        });

        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Key code 4 is the back key. Only its down event hides the panel, and returning
                // false lets the event go on to normal handling.
                if (keyCode == 4 && event.getAction() == KeyEvent.ACTION_DOWN) {
                    hideSearchPanel();
                }
                return false;
            }
        });

        searchBtns.setOnClickListener(new SearchButtonClickListener(this));

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    final void showSearchPanel() {
        // Returns unless alpha is exactly 0, so a panel that is visible or mid-animation is not
        // restarted.
        if (searchContent.getAlpha() != 0.0f)
            return;

        ValueAnimator anim = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(200L);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float v = (Float) animation.getAnimatedValue();
                searchContent.setAlpha(v);
                if (Build.VERSION.SDK_INT >= 11) {
                    // The panel slides up from 70 px below as it fades in: v = 0.5 gives alpha 0.5
                    // and a 35 px offset. Translation is applied only on API 11 and above.
                    searchContent.setTranslationY(70.0f - 70.0f * v);
                }


            }
        });

        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The start resets the panel to hidden and below, so the first frame begins from
                // alpha 0 at 70 px.
                searchContent.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= 11) {
                    searchContent.setAlpha(0.0f);
                    searchContent.setTranslationY(70.0f);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled show ends fully hidden, back at alpha 0, so the next focus can show
                // it again.
                searchContent.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= 11) {
                    searchContent.setAlpha(0.0f);
                    searchContent.setTranslationY(70.0f);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.start();
    }


    final boolean hideSearchPanel() {
        // Returns false when the panel is not fully shown, which lets onBackPressed fall through
        // to the default back handling.
        if (searchContent.getAlpha() != 1.0f)
            return false;

        ValueAnimator anim = ValueAnimator.ofFloat(1.0f, 0.0f).setDuration(200L);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float v = (Float) animation.getAnimatedValue();
                searchContent.setAlpha(v);
                if (Build.VERSION.SDK_INT >= 11) {
                    searchContent.setTranslationY(70.0f - 70.0f * v);
                }
            }
        });

        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Resetting alpha to 0 at the end is what lets showSearchPanel run again.
                searchContent.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= 11) {
                    searchContent.setAlpha(0.0f);
                    searchContent.setTranslationY(70.0f);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        anim.start();
        return true;
    }


    @Override
    public void onBackPressed() {
        // A back press with the panel fully shown only hides it; otherwise it leaves the screen
        // normally.
        if (!hideSearchPanel())
            super.onBackPressed();
    }

}
