/*
 * Maps a team's three-letter code and a size choice to an Android drawable resource id for that
 * team's logo. A static initializer fills one lookup table per size with the same 30 uppercase
 * codes when the class is first loaded. After that, the tables are only read. logoForTriCode
 * uppercases the code, picks the table for the requested size, and returns the id it finds there,
 * or 0 when the code is unknown.
 */
package com.belravel.nhl.mobile.util;

import com.facebook.android.R;

import java.util.HashMap;
import java.util.Map;

public class LogoFactory
{
    /**
     * Selects which table logoForTriCode reads. Only SMALL and FEATURE are tested by name, so
     * MEDIUM and a null Size both reach the medium table.
     */
    public enum Size {SMALL, MEDIUM, FEATURE};
    /**
     * Keys are uppercase three-letter codes and values are drawable resource ids. The three maps
     * are filled only in the static block below.
     */
    private static final Map<String, Integer> logosSmall  = new HashMap<String, Integer>();
    private static final Map<String, Integer> logosMedium = new HashMap<String, Integer>();
    private static final Map<String, Integer> logosFeature = new HashMap<String, Integer>();

    /**
     * Runs once at class initialization, before any lookup can happen. A new code must be added to
     * all three tables, or lookups for the missing size return 0 for it.
     */
    static
    {
        logosMedium.put("ANA", R.drawable.ana_medium);
        logosMedium.put("BOS", R.drawable.bos_medium);
        logosMedium.put("BUF", R.drawable.buf_medium);
        logosMedium.put("CAR", R.drawable.car_medium);
        logosMedium.put("CBJ", R.drawable.cbj_medium);
        logosMedium.put("CGY", R.drawable.cgy_medium);
        logosMedium.put("CHI", R.drawable.chi_medium);
        logosMedium.put("COL", R.drawable.col_medium);
        logosMedium.put("DAL", R.drawable.dal_medium);
        logosMedium.put("DET", R.drawable.det_medium);
        logosMedium.put("EDM", R.drawable.edm_medium);
        logosMedium.put("FLA", R.drawable.fla_medium);
        logosMedium.put("LAK", R.drawable.lak_medium);
        logosMedium.put("MIN", R.drawable.min_medium);
        logosMedium.put("MTL", R.drawable.mtl_medium);
        logosMedium.put("NJD", R.drawable.njd_medium);
        logosMedium.put("NSH", R.drawable.nsh_medium);
        logosMedium.put("NYI", R.drawable.nyi_medium);
        logosMedium.put("NYR", R.drawable.nyr_medium);
        logosMedium.put("OTT", R.drawable.ott_medium);
        logosMedium.put("PHI", R.drawable.phi_medium);
        logosMedium.put("PHX", R.drawable.phx_medium);
        logosMedium.put("PIT", R.drawable.pit_medium);
        logosMedium.put("SJS", R.drawable.sjs_medium);
        logosMedium.put("STL", R.drawable.stl_medium);
        logosMedium.put("TBL", R.drawable.tbl_medium);
        logosMedium.put("TOR", R.drawable.tor_medium);
        logosMedium.put("VAN", R.drawable.van_medium);
        logosMedium.put("WPG", R.drawable.wpg_medium);
        logosMedium.put("WSH", R.drawable.wsh_medium);

        logosSmall.put("ANA", R.drawable.ana_small);
        logosSmall.put("BOS", R.drawable.bos_small);
        logosSmall.put("BUF", R.drawable.buf_small);
        logosSmall.put("CAR", R.drawable.car_small);
        logosSmall.put("CBJ", R.drawable.cbj_small);
        logosSmall.put("CGY", R.drawable.cgy_small);
        logosSmall.put("CHI", R.drawable.chi_small);
        logosSmall.put("COL", R.drawable.col_small);
        logosSmall.put("DAL", R.drawable.dal_small);
        logosSmall.put("DET", R.drawable.det_small);
        logosSmall.put("EDM", R.drawable.edm_small);
        logosSmall.put("FLA", R.drawable.fla_small);
        logosSmall.put("LAK", R.drawable.lak_small);
        logosSmall.put("MIN", R.drawable.min_small);
        logosSmall.put("MTL", R.drawable.mtl_small);
        logosSmall.put("NJD", R.drawable.njd_small);
        logosSmall.put("NSH", R.drawable.nsh_small);
        logosSmall.put("NYI", R.drawable.nyi_small);
        logosSmall.put("NYR", R.drawable.nyr_small);
        logosSmall.put("OTT", R.drawable.ott_small);
        logosSmall.put("PHI", R.drawable.phi_small);
        logosSmall.put("PHX", R.drawable.phx_small);
        logosSmall.put("PIT", R.drawable.pit_small);
        logosSmall.put("SJS", R.drawable.sjs_small);
        logosSmall.put("STL", R.drawable.stl_small);
        logosSmall.put("TBL", R.drawable.tbl_small);
        logosSmall.put("TOR", R.drawable.tor_small);
        logosSmall.put("VAN", R.drawable.van_small);
        logosSmall.put("WPG", R.drawable.wpg_small);
        logosSmall.put("WSH", R.drawable.wsh_small);

        logosFeature.put("ANA", R.drawable.ana_feature);
        logosFeature.put("BOS", R.drawable.bos_feature);
        logosFeature.put("BUF", R.drawable.buf_feature);
        logosFeature.put("CAR", R.drawable.car_feature);
        logosFeature.put("CBJ", R.drawable.cbj_feature);
        logosFeature.put("CGY", R.drawable.cgy_feature);
        logosFeature.put("CHI", R.drawable.chi_feature);
        logosFeature.put("COL", R.drawable.col_feature);
        logosFeature.put("DAL", R.drawable.dal_feature);
        logosFeature.put("DET", R.drawable.det_feature);
        logosFeature.put("EDM", R.drawable.edm_feature);
        logosFeature.put("FLA", R.drawable.fla_feature);
        logosFeature.put("LAK", R.drawable.lak_feature);
        logosFeature.put("MIN", R.drawable.min_feature);
        logosFeature.put("MTL", R.drawable.mtl_feature);
        logosFeature.put("NJD", R.drawable.njd_feature);
        logosFeature.put("NSH", R.drawable.nsh_feature);
        logosFeature.put("NYI", R.drawable.nyi_feature);
        logosFeature.put("NYR", R.drawable.nyr_feature);
        logosFeature.put("OTT", R.drawable.ott_feature);
        logosFeature.put("PHI", R.drawable.phi_feature);
        logosFeature.put("PHX", R.drawable.phx_feature);
        logosFeature.put("PIT", R.drawable.pit_feature);
        logosFeature.put("SJS", R.drawable.sjs_feature);
        logosFeature.put("STL", R.drawable.stl_feature);
        logosFeature.put("TBL", R.drawable.tbl_feature);
        logosFeature.put("TOR", R.drawable.tor_feature);
        logosFeature.put("VAN", R.drawable.van_feature);
        logosFeature.put("WPG", R.drawable.wpg_feature);
        logosFeature.put("WSH", R.drawable.wsh_feature);
    }

    /**
     * Reads one of the three static tables, so it needs no instance and no setup call. The result
     * is 0 when the code has no entry, so callers must check for 0 before using the value as a
     * resource id.
     */
    public static int logoForTriCode(String triCode, Size size)
    {
        // Starts at 0 so that an unknown code, or a code missing from the chosen table, falls
        // through to 0.
        int logo = 0;
        if(size ==  Size.SMALL)
        {
            // Uppercasing makes the lookup case-insensitive, so "bos" finds the "BOS" entry. A
            // null triCode throws NullPointerException here, before any table is read.
            Integer logoInteger = logosSmall.get(triCode.toUpperCase());
            // The null check stops a missing entry from being unboxed, which would throw. In that
            // case logo keeps its 0.
            logo = (logoInteger == null) ? logo : logoInteger;
        }
        else if(size == Size.FEATURE)
        {
            Integer logoInteger = logosFeature.get(triCode.toUpperCase());
            logo = (logoInteger == null) ? logo : logoInteger;
        }
        else // Default to medium logo
        {
            // This branch handles both Size.MEDIUM and a null size.
            Integer logoInteger = logosMedium.get(triCode.toUpperCase());
            logo = (logoInteger == null) ? logo : logoInteger;
        }
        // For example, ("tor", Size.FEATURE) uppercases to "TOR" and returns
        // R.drawable.tor_feature. A call with ("XYZ", Size.SMALL) finds no entry and returns 0.
        return logo;
    }
}
