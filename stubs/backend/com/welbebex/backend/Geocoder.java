// Stand-in for Google's geocoding server (GET /maps/api/geocode/json?key&address): finds the address text in its own list of places.
package com.welbebex.backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Geocoder {

    /**
     * Only these nine places are ever found, unlike Google's server, which geocodes any address.
     */
    private static final Object[][] PLACES = {
            {"Kuala Lumpur City Centre, 50088 Kuala Lumpur, Malaysia", 3.1579, 101.7116},
            {"Bukit Bintang, 55100 Kuala Lumpur, Federal Territory of Kuala Lumpur, Malaysia", 3.1466, 101.7101},
            {"KL Sentral, 50470 Kuala Lumpur, Malaysia", 3.1340, 101.6865},
            {"Petaling Street, City Centre, 50000 Kuala Lumpur, Malaysia", 3.1436, 101.6978},
            {"Mid Valley, Lingkaran Syed Putra, 59200 Kuala Lumpur, Malaysia", 3.1181, 101.6770},
            {"Batu Caves, 68100 Batu Caves, Selangor, Malaysia", 3.2379, 101.6840},
            {"Putrajaya, Federal Territory of Putrajaya, Malaysia", 2.9264, 101.6964},
            {"George Town, Penang, Malaysia", 5.4141, 100.3288},
            {"Kuala Lumpur, Federal Territory of Kuala Lumpur, Malaysia", 3.1390, 101.6869},
    };

    private Geocoder() {
    }

    /** The places whose words start with every word of the address, in Google's reply shape. */
    static Map<String, Object> geocode(String address) {
        // A null or blank address gives ZERO_RESULTS here, whereas Google replies INVALID_REQUEST
        // for a missing address.
        List<String> words = words(address == null ? "" : address);
        List<Object> results = new ArrayList<>();
        for (Object[] place : PLACES) {
            if (!words.isEmpty() && matches(words, words((String) place[0]))) {
                results.add(result((String) place[0], (double) place[1], (double) place[2]));
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("results", results);
        reply.put("status", results.isEmpty() ? "ZERO_RESULTS" : "OK");
        return reply;
    }

    private static boolean matches(List<String> query, List<String> placeWords) {
        for (String q : query) {
            boolean found = false;
            for (String w : placeWords) {
                found |= w.startsWith(q);
            }
            if (!found) return false;
        }
        return true;
    }

    private static List<String> words(String text) {
        List<String> words = new ArrayList<>(Arrays.asList(text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")));
        words.remove("");
        return words;
    }

    /**
     * Each result holds only formatted_address and geometry.location, while Google's also carry
     * address_components, place_id and types.
     */
    private static Map<String, Object> result(String formatted, double lat, double lng) {
        Map<String, Object> location = new LinkedHashMap<>();
        location.put("lat", lat);
        location.put("lng", lng);
        Map<String, Object> geometry = new LinkedHashMap<>();
        geometry.put("location", location);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("formatted_address", formatted);
        result.put("geometry", geometry);
        return result;
    }
}
