package com.normetra.bendworksgo.manager;

import com.normetra.bendworksgo.model.Product;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ProductManager {

    @Inject
    public ProductManager() {

    }

    /**
     * The product catalogue. The tool models of ConnectedToolModelManager name their product by
     * its server id. Returns a new list on every call.
     */
    public List<Product> getAllProducts() {
        List<Product> products = new ArrayList<>();
        products.add(new Product(3, "881GX Bender", true));
        return products;
    }
}
