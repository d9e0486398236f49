/*
 * Checks an ID number in stages and stops at the first failure: form, region prefix, birth date,
 * then the weighted check digit.
 */
package com.alvatix.homestay.utils;

import java.util.Calendar;

/**
 * Checks an 18-digit Chinese resident ID number (the last character may be X).
 * isCorrect() answers 0 when valid, otherwise 1 = wrong form, 2 = bad region code,
 * 3 = bad birth date, 4 = wrong check digit.
 */
public class IdCard {
    private static final String PROVINCES = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,"
            + "50,51,52,53,54,61,62,63,64,65,71,81,82,";
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    private String idNo;

    public IdCard(String idNo) {
        // A null input becomes empty and fails the form check with 1; upper-casing lets a
        // lower-case x pass.
        this.idNo = idNo == null ? "" : idNo.trim().toUpperCase();
    }

    public int isCorrect() {
        if (!idNo.matches("\\d{17}[\\dX]")) {
            return 1;
        }
        // The first two digits must be a listed region code, and digits 3 to 6 must not be 0000.
        if (!PROVINCES.contains("," + idNo.substring(0, 2) + ",") || idNo.startsWith("0000", 2)) {
            return 2;
        }
        int year = Integer.parseInt(idNo.substring(6, 10));
        int month = Integer.parseInt(idNo.substring(10, 12));
        int day = Integer.parseInt(idNo.substring(12, 14));
        Calendar birth = Calendar.getInstance();
        // A non-lenient calendar makes getTimeInMillis throw on a date like month 13 or 30
        // February, instead of rolling it forward.
        birth.setLenient(false);
        birth.clear();
        try {
            birth.set(year, month - 1, day);
            birth.getTimeInMillis();
        } catch (IllegalArgumentException e) {
            return 3;
        }
        if (year < 1900 || birth.after(Calendar.getInstance())) {
            return 3;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNo.charAt(i) - '0') * WEIGHTS[i];
        }
        // Each of the first 17 digits is weighted, and the sum mod 11 indexes the check table,
        // e.g. a sum of 200 gives 2, so the last character must be X.
        if (CHECK_CODES.charAt(sum % 11) != idNo.charAt(17)) {
            return 4;
        }
        return 0;
    }
}
