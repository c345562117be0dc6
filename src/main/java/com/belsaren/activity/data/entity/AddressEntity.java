/*
 * Holds one saved delivery address: id, recipient name, phone, area codes, address text and a
 * default marker. It has getters only; every field is boxed or a String, so any may be null.
 */
package com.belsaren.activity.data.entity;

/**
 * A delivery address. province, city, district and street are area codes.
 */
public class AddressEntity {

    /**
     * A Long id, unlike the Integer ids of the shop entities.
     */
    private Long addressId;
    private String name;
    private String telephone;
    private String dependency;
    private String address;
    /**
     * An Integer, not a boolean, so compare its number; unboxing null throws.
     */
    private Integer isDefault;
    private String province;
    private String city;
    private String district;
    private String street;

    public Long getAddressId() {
        return addressId;
    }

    public String getName() {
        return name;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getDependency() {
        return dependency;
    }

    public String getAddress() {
        return address;
    }

    public Integer getIsDefault() {
        return isDefault;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }
}
