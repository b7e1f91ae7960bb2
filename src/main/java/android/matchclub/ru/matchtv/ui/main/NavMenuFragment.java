/*
 * Drives a navigation menu of four icon buttons (search, main, schedule, profile, indexed 0 to 3)
 * that the user moves through with D-pad keys or clicks. Focusing any button calls openNav, which
 * shows the captions, a mask and a black background. D-pad right, a selection or a click calls
 * closeNav, which collapses the menu and keeps the last chosen item highlighted. Choices and open
 * or closed changes go to a SelectMenu listener, which must be set before the view is created. The
 * methods share state through last_selection, enter_ and navOpen. Purchase-flow results from the
 * presenter arrive in onPurchaseFlow and switch to the profile item.
 */
package android.matchclub.ru.matchtv.ui.main;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.ui.base.BaseFragment;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;

import com.arellomobile.mvp.presenter.InjectPresenter;

/**
 * Implements NavMenuView so that the presenter's view state can call onPurchaseFlow on it.
 */
public class NavMenuFragment extends BaseFragment implements NavMenuView {
    private String TAG = "NavMenuFragment";

    /**
     * Filled through NavMenuFragment$$PresentersBinder with a NavMenuPresenter local to this
     * fragment; the fragment itself never calls it.
     */
    @InjectPresenter
    NavMenuPresenter mPresenter;
    private AppCompatImageButton search;
    private TextView search_cp;

    private AppCompatImageButton main;
    private TextView main_cp;
    private AppCompatImageButton schedule;
    private TextView schedule_cp;
    private AppCompatImageButton profile;
    private TextView profile_cp;
    private View mask;
    private View left_menu;

    /**
     * Index of the item last chosen (0 search, 1 main, 2 schedule, 3 profile). It starts at main.
     * closeNav re-highlights this item, and openNav and showMenu give it focus.
     */
    private int last_selection = 1;

    /**
     * When true, the next openNav moves focus to last_selection and then clears the flag. Every
     * focus change on a button calls openNav, so without this one-shot flag moving focus from main
     * to schedule would pull it straight back to main. closeNav, closeNavEx and every selection
     * set the flag again.
     */
    private boolean enter_ = true;

    /**
     * True between openNav and the next close. While it is false, a button that loses focus keeps
     * its tint, so the chosen item stays gold while focus is elsewhere.
     */
    private boolean navOpen = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        App.getAppComponent().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_menu, container, false);

        search = v.findViewById(R.id.search);
        search_cp = v.findViewById(R.id.search_cp);
        main = v.findViewById(R.id.main);
        main_cp = v.findViewById(R.id.main_cp);
        schedule = v.findViewById(R.id.schedule);
        schedule_cp = v.findViewById(R.id.schedule_cp);
        profile = v.findViewById(R.id.profile);
        profile_cp = v.findViewById(R.id.profile_cp);
        mask = v.findViewById(R.id.mask);
        left_menu = v.findViewById(R.id.left_menu);

        // Поиск скрыт.
        search.setVisibility(View.GONE);
        search_cp.setVisibility(View.GONE);

        // Only logs focus changes of the root view; it has no effect on menu state.
        v.setOnFocusChangeListener((v1, hasFocus) -> {
            Log.d(TAG, "focusable = "+hasFocus);
        });
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listeners are wired only here because setupMenu uses the button fields looked up in
        // onCreateView.
        setupMenu();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Gives each of the four buttons the same three listeners, which differ only in the index.
     * Focus opens the menu and tints the item; D-pad keys and clicks select or close. It then puts
     * the menu in its closed state with main highlighted. That last step calls closeNav, so
     * selection must already be set at this point.
     */
    private void setupMenu(){
        // Gaining focus tints this item with ugly_gold_color_1 and opens the menu. Losing focus
        // resets the tint only while the menu is open, so the highlight follows the cursor inside
        // the open menu.
        search.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus) {
                Log.d(TAG, "asd");
                search.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.ugly_gold_color_1)));
                search_cp.setTextColor(getColor(R.color.ugly_gold_color_1));
                openNav();
            }else if(navOpen) {
                search.setImageTintList(getResources().getColorStateList(R.color.menu_color));
                search_cp.setTextColor(getColor(R.color.menu_color));
            }
        });
        // Reacts only to ACTION_DOWN, so a press is handled once and not again on key up. D-pad
        // right closes the menu. Centre and Enter record the index, re-arm enter_, close the menu
        // and report the choice.
        search.setOnKeyListener((v, keyCode, event) -> {
            if(event.getAction()==KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        closeNav();
                        break;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        last_selection = 0;
                        enter_ = true;
                        selection.onSelectMenu(0);
                        closeNav();
                        break;
                    case KeyEvent.KEYCODE_ENTER:
                        last_selection = 0;
                        closeNav();
                        enter_ = true;
                        selection.onSelectMenu(0);
                        break;
                }
            }
            // Returning false leaves the key to the view's default handling, so D-pad right still
            // moves focus out of the menu.
            return false;
        });
        main.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus) {
                main.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.ugly_gold_color_1)));
                main_cp.setTextColor(getColor(R.color.ugly_gold_color_1));
                openNav();
            }else if(navOpen) {
                main.setImageTintList(getResources().getColorStateList(R.color.menu_color));
                main_cp.setTextColor(getColor(R.color.menu_color));
            }
        });
        main.setOnKeyListener((v, keyCode, event) -> {
            if(event.getAction()==KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        closeNav();
                        break;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        last_selection = 1;
                        enter_ = true;
                        closeNav();
                        selection.onSelectMenu(1);
                        break;
                    case KeyEvent.KEYCODE_ENTER:
                        last_selection = 1;
                        enter_ = true;
                        closeNav();
                        selection.onSelectMenu(1);
                        break;
                }
            }
            return false;
        });

        schedule.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus) {
                schedule.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.ugly_gold_color_1)));
                schedule_cp.setTextColor(getColor(R.color.ugly_gold_color_1));
                openNav();
            }else if(navOpen) {
                schedule.setImageTintList(getResources().getColorStateList(R.color.menu_color));
                schedule_cp.setTextColor(getColor(R.color.menu_color));
            }
        });
        schedule.setOnKeyListener((v, keyCode, event) -> {
            if(event.getAction()==KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        closeNav();
                        break;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        last_selection = 2;
                        enter_ = true;
                        closeNav();
                        selection.onSelectMenu(2);
                        break;
                    case KeyEvent.KEYCODE_ENTER:
                        last_selection = 2;
                        enter_ = true;
                        closeNav();
                        selection.onSelectMenu(2);
                        break;
                }
            }
            return false;
        });

        profile.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus) {
                profile.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.ugly_gold_color_1)));
                profile_cp.setTextColor(getColor(R.color.ugly_gold_color_1));
                openNav();
            }else if(navOpen) {
                profile.setImageTintList(getResources().getColorStateList(R.color.menu_color));
                profile_cp.setTextColor(getColor(R.color.menu_color));
            }
        });
        profile.setOnKeyListener((v, keyCode, event) -> {
            if(event.getAction()==KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        closeNav();
                        break;
                    // Only on profile does D-pad down also close the menu.
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        closeNav();
                        break;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        last_selection = 3;
                        enter_ = true;
                        closeNav();
                        selection.onSelectMenu(3);
                        break;
                    case KeyEvent.KEYCODE_ENTER:
                        last_selection = 3;
                        enter_ = true;
                        closeNav();
                        selection.onSelectMenu(3);
                        break;
                }
            }
            return false;
        });

        // Clicks follow the same path as centre and Enter: record the index, re-arm enter_, close
        // the menu, then report the choice.
        search.setOnClickListener(v -> {
            last_selection = 0;
            enter_ = true;
            closeNav();
            selection.onSelectMenu(0);
        });
        main.setOnClickListener(v -> {
            last_selection = 1;
            enter_ = true;
            closeNav();
            selection.onSelectMenu(1);
        });
        schedule.setOnClickListener(v -> {
            last_selection = 2;
            enter_ = true;
            closeNav();
            selection.onSelectMenu(2);
        });
        profile.setOnClickListener(v -> {
            last_selection = 3;
            enter_ = true;
            closeNav();
            selection.onSelectMenu(3);
        });
        // Starts closed with main (index 1) tinted and no focus requested; closeNav then repeats
        // that tint from last_selection, which is still 1 here.
        setSelectionMenu(1, false);
        closeNav();
    }
    /**
     * Collapses the menu: hides every caption and the mask, resets caption colours, clears the
     * background, then re-tints last_selection without taking focus. Setting enter_ makes the next
     * openNav move focus back to that item, and the listener is told the menu is hidden.
     */
    public void closeNav(){
        search_cp.setVisibility(View.GONE);
        main_cp.setVisibility(View.GONE);
        schedule_cp.setVisibility(View.GONE);
        profile_cp.setVisibility(View.GONE);
        mask.setVisibility(View.GONE);
        search_cp.setTextColor(getColor(R.color.menu_color));
        main_cp.setTextColor(getColor(R.color.menu_color));
        schedule_cp.setTextColor(getColor(R.color.menu_color));
        profile_cp.setTextColor(getColor(R.color.menu_color));
        // Fully transparent, replacing the black background set by openNav.
        left_menu.setBackgroundColor(0x00000000);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 100);
        // Runs after the caption colours are reset, so the chosen item's caption ends gold and the
        // others plain.
        setSelectionMenu(last_selection, false);
        navOpen = false;
        enter_ = true;
        selection.onVisibleMenu(false);
    }

    /**
     * Закрыть навигационное меню без восстановления выделения выбранного пункта.
     */
    public void closeNavEx(){
        // Same steps as closeNav except the re-tint of last_selection, so any tint already on the
        // buttons stays; onPurchaseFlow tints profile itself just before calling this.
        search_cp.setVisibility(View.GONE);
        main_cp.setVisibility(View.GONE);
        schedule_cp.setVisibility(View.GONE);
        profile_cp.setVisibility(View.GONE);
        mask.setVisibility(View.GONE);
        search_cp.setTextColor(getColor(R.color.menu_color));
        main_cp.setTextColor(getColor(R.color.menu_color));
        schedule_cp.setTextColor(getColor(R.color.menu_color));
        profile_cp.setTextColor(getColor(R.color.menu_color));
        left_menu.setBackgroundColor(0x00000000);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 100);

        navOpen = false;
        enter_ = true;
        selection.onVisibleMenu(false);
    }
    /**
     * Called from every button's focus listener and from showMenu. Repeated calls re-show the same
     * views and report onVisibleMenu(true) again. Only the first call after a close, guarded by
     * enter_, moves focus to last_selection.
     */
    public void openNav(){
        Log.d(TAG, "openNav");
        navOpen = true;
        // search_cp is left hidden, matching the search button hidden in onCreateView.
        main_cp.setVisibility(View.VISIBLE);
        schedule_cp.setVisibility(View.VISIBLE);
        profile_cp.setVisibility(View.VISIBLE);
        mask.setVisibility(View.VISIBLE);
        // The black background and the mask are what closeNav and closeNavEx undo.
        left_menu.setBackgroundResource(R.color.black);
        if(enter_) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                }
            }, 100);
            // Example: if schedule (2) was last chosen and the user focuses main, the menu opens
            // and focus jumps to schedule. The flag is cleared afterwards, so later focus moves
            // are left alone.
            setSelectionMenu(last_selection, true);
            enter_ = false;
        }
        selection.onVisibleMenu(true);
    }

    /**
     * Tints the button and caption of item id with ugly_gold_color_1 and the other three with
     * menu_color. When focus is true it first requests focus on that item. An id outside 0 to 3
     * changes nothing. This differs from the public overload of the same name, which stores the
     * listener.
     */
    private void setSelectionMenu(int id, boolean focus){
        switch (id){
            case 0:
                if(focus)
                    search.requestFocus();
                search.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.ugly_gold_color_1)));
                search_cp.setTextColor(getColor(R.color.ugly_gold_color_1));
                main.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.menu_color)));
                main_cp.setTextColor(getColor(R.color.menu_color));
                schedule.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.menu_color)));
                schedule_cp.setTextColor(getColor(R.color.menu_color));
                profile.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.menu_color)));
                profile_cp.setTextColor(getColor(R.color.menu_color));
                break;
            case 1:
                if(focus)
                    main.requestFocus();
                main.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.ugly_gold_color_1)));
                main_cp.setTextColor(getColor(R.color.ugly_gold_color_1));
                search.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.menu_color)));
                search_cp.setTextColor(getColor(R.color.menu_color));
                schedule.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.menu_color)));
                schedule_cp.setTextColor(getColor(R.color.menu_color));
                profile.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.menu_color)));
                profile_cp.setTextColor(getColor(R.color.menu_color));
                break;
            case 2:
                if(focus)
                    schedule.requestFocus();
                schedule.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.ugly_gold_color_1)));
                schedule_cp.setTextColor(getColor(R.color.ugly_gold_color_1));
                search.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.menu_color)));
                search_cp.setTextColor(getColor(R.color.menu_color));
                main.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.menu_color)));
                main_cp.setTextColor(getColor(R.color.menu_color));
                profile.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.menu_color)));
                profile_cp.setTextColor(getColor(R.color.menu_color));
                break;
            case 3:
                if(focus)
                    profile.requestFocus();
                profile.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.ugly_gold_color_1)));
                profile_cp.setTextColor(getColor(R.color.ugly_gold_color_1));
                search.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.menu_color)));
                search_cp.setTextColor(getColor(R.color.menu_color));
                main.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.menu_color)));
                main_cp.setTextColor(getColor(R.color.menu_color));
                schedule.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.menu_color)));
                schedule_cp.setTextColor(getColor(R.color.menu_color));
                break;

        }
    }

    /**
     * Resolves a colour resource through the fragment's resources; it supplies every caption text
     * colour.
     */
    public final int getColor(int id){
        return getResources().getColor(id);
    }

    /**
     * Receives choices and visibility changes. Set it through setSelectionMenu(SelectMenu) before
     * onViewCreated, because every open and close calls it without a null check.
     */
    private SelectMenu selection;
    public void setSelectionMenu(SelectMenu selection){
        this.selection = selection;
    }
    public interface SelectMenu{
        /**
         * id is the chosen item: 0 search, 1 main, 2 schedule, 3 profile.
         */
        void onSelectMenu(int id);
        /**
         * true after openNav, false after closeNav or closeNavEx.
         */
        void onVisibleMenu(boolean s);
    }

    /**
     * The state value is not read, so every purchase-flow result leads to the same switch to
     * profile.
     */
    @Override
    public void onPurchaseFlow(int state) {

        // Переход на профиль выполняется с задержкой 500 мс.
        new Handler().postDelayed(() -> {
            // When the delay ends, profile becomes the remembered item, gets focus and tint and is
            // reported as chosen, and the menu then closes.
            last_selection = 3;
            setSelectionMenu(3, true);
            selection.onSelectMenu(3);
            // closeNavEx rather than closeNav, so the profile tint just set stays; enter_ is
            // re-armed, so a later open focuses profile.
            closeNavEx();
        }, 500L);
    }

    /**
     * публичный метод для того чтобы открыть навигационное меню
     * */
    public void showMenu(){
        openNav();
        // openNav moves focus only when enter_ is set, so this extra call gives last_selection
        // focus and tint even if the menu was already open.
        setSelectionMenu(last_selection, true);
    }

    /**
     * публичный метод для того чтобы проверить отображается ли сейчас навигационное меню
     * @return true - открыто.
     * */
    public boolean isNavMenuVisible() {
        // Reflects navOpen, which only openNav sets and the two close methods clear.
        return navOpen;
    }
}
