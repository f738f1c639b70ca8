package com.calvalio.base.area;

/**
 * One entry of the country list: its id, its name and the dialling code sent as country_id.
 */
public class CountryModel {
    public String id;
    public String cname;
    public String country_id;

    public CountryModel(String id, String cname, String countryId) {
        this.id = id;
        this.cname = cname;
        this.country_id = countryId;
    }
}
