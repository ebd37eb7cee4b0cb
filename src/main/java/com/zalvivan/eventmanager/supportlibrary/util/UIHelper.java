package com.zalvivan.eventmanager.supportlibrary.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zalvivan.eventmanager.exceptionlibrary.logging.Logger;
import com.zalvivan.eventmanager.supportlibrary.Config;
import com.zalvivan.eventmanager.supportlibrary.ContextProvider;
import com.zalvivan.eventmanager.supportlibrary.bc.db.LocalIconsDbConnector;
import com.zalvivan.eventmanager.supportlibrary.bo.Menu;
import com.zalvivan.eventmanager.supportlibrary.bo.MenuType;

/**
 * Builds the main menu's items and rows. A tap on an item starts the screen of its menu type
 * (Config.menuTargets) with the menu's extras; a custom menu also gets "menu_id" and "menu_name".
 */
public class UIHelper {

    private static Logger Log = new Logger(UIHelper.class);

    /** A list menu row of the given height. */
    public static View getListMenuItem(Menu menu, Context context, int rowHeight) {
        // Inflating against a throwaway parent with attach false keeps the layout's own
        // LayoutParams, which the height below needs; with no parent getLayoutParams() would
        // return null.
        View item = LayoutInflater.from(context).inflate(Config.layoutMenuItemList,
                new LinearLayout(context), false);
        item.getLayoutParams().height = rowHeight;
        bindMenuItem(item, menu, context, Config.menuIcon, Config.menuText);
        return item;
    }

    /**
     * A grid menu cell; cells 0 to 2 of a row keep a margin on their right. An empty cell only
     * fills its place.
     */
    public static View getGridMenuItem(Menu menu, Context context, boolean isEmpty, int cell) {
        int layout = cell < 3 ? Config.layoutMenuItemGridRightMargin : Config.layoutMenuItemGridNoMargin;
        View item = LayoutInflater.from(context).inflate(layout, new LinearLayout(context), false);
        if (isEmpty) {
            // INVISIBLE, not GONE, so the empty cell still takes its share of the row.
            item.setVisibility(View.INVISIBLE);
        } else {
            bindMenuItem(item, menu, context, Config.menuIconGrid, Config.menuTextGrid);
        }
        return item;
    }

    /**
     * Each of these inflates against a parent of the type that will hold the view, so its
     * LayoutParams match: TableLayout params for a row, TableRow params for the row layout and the
     * separator.
     */
    public static TableRow getMenurow(Context context) {
        return (TableRow) LayoutInflater.from(context).inflate(Config.layoutMenuRowGrid,
                new TableLayout(context), false);
    }

    public static LinearLayout getMenurowLayout(Context context) {
        return (LinearLayout) LayoutInflater.from(context).inflate(Config.layoutMenuRowGridLayout,
                new TableRow(context), false);
    }

    public static LinearLayout getMenuSeparator(Context context) {
        return (LinearLayout) LayoutInflater.from(context).inflate(Config.layoutMenuGridSeparator,
                new TableRow(context), false);
    }

    /** The menu's downloaded icon, else the app's icon for its menu type. */
    public static Drawable getMenuIcon(Menu menu) {
        LocalIconsDbConnector icons = LocalIconsDbConnector.open();
        String path = icons.getIconPath(menu);
        icons.close();
        // An empty path, or a file that cannot be decoded, falls back to the icon that
        // Config.menuIcons maps to the menu type.
        if (!TextUtils.isEmpty(path)) {
            Drawable icon = Drawable.createFromPath(path);
            if (icon != null) {
                return icon;
            }
        }
        return ContextProvider.getContext().getResources()
                .getDrawable(Config.menuIcons.get(menu.menuType));
    }

    private static void bindMenuItem(View item, final Menu menu, final Context context, int iconId,
                                     int textId) {
        ((ImageView) item.findViewById(iconId)).setImageDrawable(getMenuIcon(menu));
        TextView text = (TextView) item.findViewById(textId);
        text.setText(menu.value);
        text.setTextColor(Config.mainTextColor);
        // Light text gets a drop shadow offset 2 px down and right; dark text gets a centred glow
        // with a radius of 5.
        if (Config.isDarkShadow) {
            text.setShadowLayer(2, 2, 2, Config.shadowColor);
        } else {
            text.setShadowLayer(5, 0, 0, Config.shadowColor);
        }
        // The listener keeps menu and context for as long as the view lives.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Menu tapped: " + menu.menuType);
                Intent intent = new Intent(context, Config.menuTargets.get(menu.menuType));
                // the menu is built with the application context, which starts screens in a task
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Extras go in first, so for a custom menu "menu_id" and "menu_name" overwrite any
                // extras with the same names.
                if (menu.extras != null) {
                    intent.putExtras(menu.extras);
                }
                if (menu.menuType == MenuType.custom) {
                    intent.putExtra("menu_id", menu.id);
                    intent.putExtra("menu_name", menu.value);
                }
                context.startActivity(intent);
            }
        });
    }
}
