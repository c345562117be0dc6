/*
 * Describes a good's specs as a tree. The top-level typeMain and typeSub strings sit beside list,
 * which groups sub values under each main value. Each sub value carries its own spec id and price,
 * so a price is known only once both levels are chosen.
 */
package com.belsaren.activity.data.entity;

import java.util.List;

/**
 * The specs of a good in two levels: typeMain values, each with its typeSub values.
 */
public class GoodTypeEntity {

    private String typeMain;
    private String typeSub;
    private List<ListBean> list;

    public String getTypeMain() {
        return typeMain;
    }

    public String getTypeSub() {
        return typeSub;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String typeMain;
        private List<GoodTypeDtosBean> goodTypeDtos;

        public String getTypeMain() {
            return typeMain;
        }

        public List<GoodTypeDtosBean> getGoodTypeDtos() {
            return goodTypeDtos;
        }
    }

    public static class GoodTypeDtosBean {

        /**
         * Identifies one main-and-sub pair; the same field name appears in GoodByTypeEntity and
         * GoodCartEntity.
         */
        private Integer goodTypeId;
        private String valueSub;
        private Double goodPrice;

        public Integer getGoodTypeId() {
            return goodTypeId;
        }

        public String getValueSub() {
            return valueSub;
        }

        public Double getGoodPrice() {
            return goodPrice;
        }
    }
}
