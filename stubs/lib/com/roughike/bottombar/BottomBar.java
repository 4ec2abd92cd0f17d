/*
 * Stand-in for the BottomBar library (not served by any registry here): a row of tabs read from
 * the XML resource named by the layout attribute bb_tabXmlResource, each <tab> with an id, a
 * title and an optional icon. Tapping a tab selects it; the listener hears of every selection,
 * and of the selected tab as soon as it is set.
 */
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class BottomBar extends LinearLayout {

    private static final int COLOR_SELECTED = Color.rgb(21, 101, 192);
    private static final int COLOR_NORMAL = Color.rgb(117, 117, 117);

    private final List<TextView> tabs = new ArrayList<>();
    private int selected = -1;
    private OnTabSelectListener listener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        int xml = 0;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("bb_tabXmlResource".equals(attrs.getAttributeName(i))) {
                xml = attrs.getAttributeResourceValue(i, 0);
            }
        }
        if (xml != 0) {
            readTabs(xml);
        }
        if (!tabs.isEmpty()) {
            select(0, false);
        }
    }

    private void readTabs(int xml) {
        try (XmlResourceParser parser = getResources().getXml(xml)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "tab".equals(parser.getName())) {
                    // Only a tab's id, title and icon are read here; other tab attributes, such as
                    // colors, are ignored.
                    addTab(parser.getAttributeResourceValue(null, "id", View.NO_ID),
                            textOf(parser, "title"), parser.getAttributeResourceValue(null, "icon", 0));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Bad tab resource", e);
        }
    }

    private String textOf(XmlResourceParser parser, String name) {
        int res = parser.getAttributeResourceValue(null, name, 0);
        return res != 0 ? getResources().getString(res) : parser.getAttributeValue(null, name);
    }

    private void addTab(int id, String title, int icon) {
        final int position = tabs.size();
        TextView tab = new TextView(getContext());
        tab.setId(id);
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        tab.setPadding(0, 8, 0, 8);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(position, true);
            }
        });
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tabs.add(tab);
    }

    /**
     * The listener hears every notified selection, even of the tab already selected; the real
     * BottomBar reports only a change of tab to onTabSelected.
     */
    private void select(int position, boolean notify) {
        selected = position;
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == position);
            tabs.get(i).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        if (notify && listener != null) {
            listener.onTabSelected(tabs.get(position).getId());
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
        if (selected >= 0) {
            listener.onTabSelected(tabs.get(selected).getId());
        }
    }

    public void selectTabAtPosition(int position) {
        select(position, true);
    }
}
