/*
 * Holds calendar days and the hour slots selected for them. addDay registers days under their id
 * as a string, and selected days are registered separately through addSelectedDay. select,
 * deselect and isSelected then address a selected day by that same string key and an hour index
 * into the hours array given at construction.
 */
package fr.brarator.ligeris.adapters;

import java.util.HashMap;
import java.util.Map;

public class DateAdapter {

    private Map<String, Day> days;
    /**
     * Labels per hour index; select copies hours[h] into the day's slot, so h must be a valid
     * index both here and in Day's five slots.
     */
    private final String[] hours;

    public int month, year;
    private Map<String, Day> selectedDays = new HashMap<>();

    public DateAdapter(String[] hours) {
        this.hours = hours;
    }

    public void addDay(int id, int pos, String name, int number, int month, int year) {
        Day day = new Day();
        day.setId(id);
        day.setPos(pos);
        day.setName(name);
        day.setNumber(number);
        day.setMonth(month);
        day.setYear(year);

        if (days == null) {
            days = new HashMap<>();
        }
        // The id's decimal text is the key, so getDay("7") finds the day added with id 7; a
        // repeated id replaces the earlier day.
        days.put("" + id, day);
    }

    public void addSelectedDay(String key, Day day) {
        selectedDays.put(key, day);
    }

    /**
     * Requires a day registered through addSelectedDay under the key of i; otherwise
     * getSelectedDay returns null and the call throws.
     */
    public void deselect(int i, int h) {
        getSelectedDay("" + i).addHour(h, null);
    }

    /**
     * Before the first addDay or getDays the map is still null, so this call throws; getDays
     * creates the map lazily.
     */
    public Day getDay(String id) {
        return days.get(id);
    }

    public Map<String, Day> getDays() {
        if (days == null) {
            days = new HashMap<>();
        }
        return days;
    }

    public Day getSelectedDay(String id) {
        return selectedDays.get(id);
    }

    public boolean isSelected(int i, int h) {
        return getSelectedDay("" + i).getHour(h) != null;
    }

    public void select(int i, int h) {
        getSelectedDay("" + i).addHour(h, hours[h]);
    }



    public class Day {

        /**
         * Five slots, one per hour index; null means that hour is not chosen.
         */
        private String[] hours = new String[]{null, null, null, null, null};
        public Integer nbHours = 0;
        private int id, number, month, year, pos;
        private String name;
        private Boolean disabled = false;

        /**
         * nbHours moves by one per call whatever the slot held before, so it matches the filled
         * slots only while each select is paired with one deselect.
         */
        public void addHour(int pos, String h) {
            hours[pos] = h;
            if (h != null) {
                nbHours++;
            } else {
                nbHours--;
            }
        }

        public String getHour(int pos) {
            return hours[pos];
        }

        public String[] getHours() {
            return hours;
        }

        /**
         * Joins the filled slots in index order with ", ", so slots 0 and 2 holding "8h" and "10h"
         * give "8h, 10h"; with no filled slot the result is empty.
         */
        public String getHoursStr() {
            String str = "";
            String coma = "";
            for (int i = 0; i < hours.length; i++) {
                if (hours[i] != null) {
                    str += coma + hours[i];
                    coma = ", ";
                }

            }
            return str;
        }

        public int getId() {
            return id;
        }

        public int getMonth() {
            return month;
        }

        public String getName() {
            return name;
        }

        public Integer getNbHours() {
            return nbHours;
        }

        public int getNumber() {
            return number;
        }

        public int getPos() {
            return pos;
        }

        public int getYear() {
            return year;
        }

        public Boolean isDisabled() {
            return disabled;
        }

        public void setDisabled(Boolean isDisabled) {
            this.disabled = isDisabled;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }

        public void setYear(int year) {
            this.year = year;
        }
    }
}
