/*
 * Bundles one page of products with the filters that frame it: a list of categories, each carrying
 * its own brands, and a separate flat brand list. Both brand lists use the same Brands type, so an
 * id and name from either one can be compared directly.
 */
package com.dalvolor.entity;

import java.util.List;

/**
 * A page of products for a category and brand, with the category list (each with its brands) and
 * the brand list.
 */
public class ProductCategory {
    /**
     * Plain Milk entries, without the extra fields of Milk subclasses.
     */
    private List<Milk> products;
    private List<Categories> product_categories;
    private List<Brands> brands;

    public List<Milk> getProducts() {
        return products;
    }

    public void setProducts(List<Milk> products) {
        this.products = products;
    }

    public List<Categories> getProduct_categories() {
        return product_categories;
    }

    public void setProduct_categories(List<Categories> product_categories) {
        this.product_categories = product_categories;
    }

    public List<Brands> getBrands() {
        return brands;
    }

    public void setBrands(List<Brands> brands) {
        this.brands = brands;
    }

    /**
     * A category's id, its name and its own brands.
     */
    public static class Categories {
        private int id;
        private String name;
        /**
         * This category's own brand list, independent of the outer brands list.
         */
        private List<Brands> brand;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<Brands> getBrand() {
            return brand;
        }

        public void setBrand(List<Brands> brand) {
            this.brand = brand;
        }
    }

    /**
     * Just an id and a name, shared by both brand lists.
     */
    public static class Brands {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
