package com.zalvivan.eventmanager.supportlibrary.bl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvivan.eventmanager.supportlibrary.Config;
import com.zalvivan.eventmanager.supportlibrary.bc.db.DbConnector;
import com.zalvivan.eventmanager.supportlibrary.bo.MenuType;
import com.zalvivan.eventmanager.supportlibrary.bo.SearchResult;

import java.util.ArrayList;

/**
 * Finds the events, actors, locations and sponsors whose name contains the text (case does not
 * matter for letters A-Z). Each type that has matches comes as a heading row followed by its
 * items, ordered by name; nothing found gives an empty list.
 */
public class GetSearchResultTask extends BaseAsyncTask<String, Void, ArrayList<SearchResult>> {

    @Override
    protected ArrayList<SearchResult> doInBackground(String... params) {
        ArrayList<SearchResult> result = new ArrayList<SearchResult>();
        // Wrapping the text in % matches it anywhere in the name. A % or _ in the text also acts
        // as a LIKE wildcard.
        String[] args = { "%" + params[0] + "%" };
        SQLiteDatabase db = DbConnector.open();
        // Groups come in this fixed order, whatever the number of matches.
        addGroup(db, "EVENT", MenuType.event, Config.MENUStringEvent, args, result);
        addGroup(db, "ACTOR", MenuType.actor, Config.MENUStringActor, args, result);
        addGroup(db, "Location", MenuType.location, Config.MENUStringLocation, args, result);
        addGroup(db, "SPONSORS", MenuType.sponsor, Config.MENUStringSponsor, args, result);
        DbConnector.close();
        return result;
    }

    private void addGroup(SQLiteDatabase db, String table, MenuType type, String heading, String[] args,
            ArrayList<SearchResult> result) {
        // Only the fixed table names above are put into the SQL; the search text goes in as a
        // bound argument. COLLATE NOCASE makes the sort ignore A-Z case.
        Cursor c = db.rawQuery("SELECT ID, Name FROM " + table + " WHERE Name LIKE ? ORDER BY Name COLLATE NOCASE", args);
        // The heading row is added only when the group has at least one match.
        if (c.moveToFirst()) {
            SearchResult divider = new SearchResult();
            divider.name = heading;
            divider.type = type;
            divider.isDivider = true;
            result.add(divider);
            do {
                SearchResult item = new SearchResult();
                // The numeric row ID is kept as text; heading rows leave id null.
                item.id = String.valueOf(c.getInt(0));
                item.name = c.getString(1);
                item.type = type;
                result.add(item);
            } while (c.moveToNext());
        }
        c.close();
    }
}
