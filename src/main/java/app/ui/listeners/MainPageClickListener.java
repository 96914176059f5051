package app.ui.listeners;

import android.view.View;

import com.alnefen.had.MainPage;

/**
 * Passes -1 to selectPage on every click, which closes MainPage of the view.
 */
public class MainPageClickListener implements View.OnClickListener {
    public final MainPage page;

    public MainPageClickListener(MainPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        this.page.selectPage(-1);
    }
}
