/*
 * Keeps named month lists in one static map shared by the whole process, keyed by the list id as a
 * string. addItems builds a list of Month objects whose ids are their array positions, and the
 * getters read lists or single months back from that map.
 */
package fr.brarator.ligeris.adapters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonthListAdapter {
    private static Map<String, List<Month>> ITEM_MAP = new HashMap<>();

    public static void addItems(String[] months, int id) {
        List<Month> items = new ArrayList<>();
        for (int i = 0; i < months.length; i++) {
            Month month = new Month(i, months[i]);
            items.add(month);
        }
        // A second call with the same id replaces the earlier list, losing its selection flags.
        ITEM_MAP.put("" + id, items);
    }

    public static Month getItem(int id, int position) {
        // An unknown id gives a null list and an out-of-range position throws; both are caught and
        // reported as null.
        try {
            List<Month> items = ITEM_MAP.get("" + id);
            return items.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    public static Map<String, List<Month>> getItemMap() {
        return ITEM_MAP;
    }

    public static List<Month> getItems(int id) {
        return ITEM_MAP.get("" + id);
    }

    public static class Month {

        private int id;
        private String name;
        private boolean selected;

        public Month(int id, String name) {
            this.id = id;
            this.name = name;
            selected = false;
        }

        public Month(int id, String name, boolean selected) {
            this.id = id;
            this.name = name;
            this.selected = selected;
        }

        public void deselect() {
            selected = false;
        }

        public int getId() {
            return id;
        }

        public boolean isSelected() {
            return selected;
        }

        public void select() {
            selected = true;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
