/*
 * Search screen for fund changes. A MoneyAlterListFragment shows the results, and a suggestion
 * panel in content2 fades over it. The panel's alpha is the only state that tells whether it is
 * shown: showSuggestion() animates only from fully hidden (0), and hideSuggestion() only from
 * fully shown (1). The listeners built in initViews() receive this activity and call back into its
 * package-visible members. Back first hides the panel and leaves only when nothing was hidden.
 */
package com.alsalio.nktms.app.error.money;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.alsalio.nktms.R;
import com.alsalio.normandie.activity.BaseActivity;
import com.alsalio.nktms.widget.ClearableEditText;

/**
 * 资金异动查询
 */
public class MoneyAlterSearchActivity extends BaseActivity {

    /**
     * Package-visible so that the listener classes in this package, which are given this activity,
     * can reach these views.
     */
    MoneyAlterListFragment listFragment;
    ClearableEditText searchEdit;
    ImageView backButton;
    View suggestionView;
    View searchButtons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_error_search);
        initViews();
    }

    /* visible for inner class */ final void showSuggestion() {
        // Only an alpha of exactly 0 starts a fade-in, so a call made mid-animation does not start
        // a second one.
        if (suggestionView.getAlpha() == 0) {

            ValueAnimator anim = ValueAnimator.ofFloat(0, 1).setDuration(200);
            anim.addUpdateListener(new ShowAnimUpdateListener(this));
            anim.addListener(new ShowAnimListener(this));
            anim.start();
        }
    }

    final boolean hideSuggestion() {
        // Returns false when the panel is not fully shown, including mid-fade, so onBackPressed
        // falls through to the normal back action.
        if (suggestionView.getAlpha() != 1) {
            return false;
        } else {
            ValueAnimator anim = ValueAnimator.ofFloat(1, 0).setDuration(200);
            anim.addUpdateListener(new HideAnimUpdateListener(this));
            anim.addListener(new HideAnimListener(this));
            anim.start();
            return true;
        }
    }

    private void initViews() {
        suggestionView = findViewById(R.id.content2);
        searchEdit = (ClearableEditText) findViewById(R.id.action_bar_et_searchs);

        listFragment = new MoneyAlterListFragment();
        MoneyAlterSearchSuggestionFragment suggestionFragment = new MoneyAlterSearchSuggestionFragment();

        // Two separate transactions: the list goes into fragment_content, and the suggestion panel
        // goes into content2, the same view held as suggestionView.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_content, listFragment);
        transaction.commit();

        transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.content2, suggestionFragment);
        transaction.commit();

        searchButtons = findViewById(R.id.search_btns);
        backButton = (ImageView) findViewById(R.id.actionbar_left_btns);

        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        searchEdit.setOnFocusChangeListener(new SearchFocusListener(this));
        searchEdit.setOnKeyListener(new SearchKeyListener(this));
        searchButtons.setOnClickListener(new SearchButtonClickListener(this));
        backButton.setOnClickListener(new BackButtonClickListener(this));
    }

    @Override
    public void onBackPressed() {
        // Back with a shown panel closes the panel only; a second back then leaves the screen.
        if (!hideSuggestion()) {
            super.onBackPressed();
        }
    }
}
