package com.talrolor.parivar.Common_class;

/**
 * Holds the birth date picked on a form; the month is 0-based, as the date picker gives it.
 */
public class AgeCalculation {

    private int startYear;
    private int startMonth;
    private int startDay;

    public void setDateOfBirth(int sYear, int sMonth, int sDay) {
        startYear = sYear;
        startMonth = sMonth;
        startDay = sDay;
    }
}
