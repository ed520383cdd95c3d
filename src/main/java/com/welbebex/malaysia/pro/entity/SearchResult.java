/*
 * Mirrors the nested shape of a geocoding reply: each result holds a formatted address and a
 * geometry whose location gives latitude and longitude.
 */
package com.welbebex.malaysia.pro.entity;

import java.util.List;

/**
 * Google geocode reply (its status is text, so this is no BaseResponse).
 */
public class SearchResult {

    /**
     * Coordinates are reached by chaining getResults, getGeometry and getLocation, then getLat or
     * getLng; any nested level that is never filled stays null.
     */
    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    public static class ResultsBean {

        private String formatted_address;
        private GeometryBean geometry;

        public String getFormatted_address() {
            return formatted_address;
        }

        public GeometryBean getGeometry() {
            return geometry;
        }

        public static class GeometryBean {

            private LocationBean location;

            public LocationBean getLocation() {
                return location;
            }

            public static class LocationBean {

                private double lat;
                private double lng;

                public double getLat() {
                    return lat;
                }

                public double getLng() {
                    return lng;
                }
            }
        }
    }
}
