/*
 * Represents one line of a sales ticket: a product id, a quantity, a unit price and a tax, plus a
 * Properties bag keyed by "product.*" names that holds the product name, tax category, category
 * and flags. Every constructor goes through init, which also resets the ticket reference and row
 * ID and gives the line fresh, empty new/update/delete product lists. writeValues and readValues
 * move the line to and from a data row, with the properties stored as an XML blob, but the two use
 * different column layouts. The print* methods produce receipt text; printNamePanier must run
 * before isSans, isAvec, printSansString or printAvecString, because only it fills the modifier
 * strings and flags those read.
 */
package com.telvozo.pos.ticket;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.DataWrite;
import com.telvozo.data.loader.SerializableRead;
import com.telvozo.data.loader.SerializableWrite;
import com.telvozo.format.Formats;
import com.telvozo.pos.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class TicketLineInfo implements SerializableWrite, SerializableRead, Serializable {
    private static final long serialVersionUID = 6608012948284450199L;
    /**
     * Reference to the owning ticket; init sets it to null and only setTicket or readValues assign
     * it.
     */
    private String m_sTicket;
    /**
     * Row ID; -1 after init, set by readValues or setID.
     */
    private int ID;
    private double multiply;
    private double price;
    private TaxInfo tax;
    private Properties attributes;
    private int productid;
    private List<ItemOrderInfo> listIngredients;
    private List<OptionItemOrder> listSupplements;
    private List<ProductInfoExt> listProducts;
    /**
     * listNew, listUpdate and listDelete are replaced with new empty lists by every init call, so
     * they are never shared with another line or with caller code unless set through the setters.
     */
    private List<ProductInfoExt> listNew;
    private List<ProductInfoExt> listUpdate;
    private List<ProductInfoExt> listDelete;
    private Boolean menu;
    private int printerID;
    /**
     * taxAmount and htAmount are never computed here; they come only from readValues or their
     * setters, unlike getTax, which is derived from price, quantity and rate.
     */
    private double taxAmount;
    private double htAmount;
    private double rate;
    /**
     * sans, avec, sansString and avecString are written only by printNamePanier; until it runs,
     * the flags are false and the strings are null.
     */
    private boolean sans;
    private boolean avec;
    private String sansString;
    private String avecString;
    private boolean next;
    private String note;
    private double discount;
    private String sizeProduct;
    private String typeUpdate;


    public TicketLineInfo(int productid, double dMultiply, double dPrice, TaxInfo tax, Properties props, List<ItemOrderInfo> listIngredients, List<OptionItemOrder> listSupplements, Boolean menu, Double rate, List<ProductInfoExt> listProducts, String sizeProduct, double discount, String note) {
        init(productid, null, dMultiply, dPrice, tax, props, listIngredients, listSupplements, menu, rate, listProducts, sizeProduct, discount, note);
    }

    public TicketLineInfo(int productid, double dMultiply, double dPrice, TaxInfo tax, List<ItemOrderInfo> listIngredients, List<OptionItemOrder> listSupplements, Boolean menu, Double rate, List<ProductInfoExt> listProducts, String sizeProduct, double discount, String note) {
        // Same as the first constructor but with an empty property set, so getProductName returns
        // null until a name is set.
        init(productid, null, dMultiply, dPrice, tax, new Properties(), listIngredients, listSupplements, menu, rate, listProducts, sizeProduct, discount, note);
    }

    public TicketLineInfo(int productid, String productname, String producttaxcategory, double dMultiply, double dPrice, TaxInfo tax, List<ItemOrderInfo> listIngredients, List<OptionItemOrder> listSupplements, Boolean menu, Double rate, List<ProductInfoExt> listProducts, String sizeProduct, double discount, String note) {
        // Properties rejects null values, so productname and producttaxcategory must be non-null
        // here.
        Properties props = new Properties();
        props.setProperty("product.name", productname);
        props.setProperty("product.taxcategoryid", producttaxcategory);
        init(productid, null, dMultiply, dPrice, tax, props, listIngredients, listSupplements, menu, rate, listProducts, sizeProduct, discount, note);
    }

    public TicketLineInfo(String productname, String producttaxcategory, double dMultiply, double dPrice, TaxInfo tax) {
        Properties props = new Properties();
        props.setProperty("product.name", productname);
        props.setProperty("product.taxcategoryid", producttaxcategory);
        // Builds a free-standing line with no product id (-1), no modifiers and no discount.
        init(-1, null, dMultiply, dPrice, tax, props, new ArrayList<>(), new ArrayList<>(), false, 0.0, null, null, 0.0, null);
    }

    public TicketLineInfo() {
        init(-1, null, 0.0, 0.0, null, new Properties(), new ArrayList<>(), new ArrayList<>(), false, 0.0, null, null, 0.0, null);
    }

    /**
     * When product is non-null, the caller's attributes object is written into and then kept as
     * this line's own property set, so attributes must be non-null in that case.
     */
    public TicketLineInfo(ProductInfoExt product, double dMultiply, double dPrice, TaxInfo tax, Properties attributes, List<ItemOrderInfo> listIngredients, List<OptionItemOrder> listSupplements, Boolean menu, Double rate, List<ProductInfoExt> listProducts, String sizeProduct, double discount, String note) {

        int pid;
        if (product == null) {
            pid = -1;
        } else {
            pid = product.getID();
            attributes.setProperty("product.name", product.getName());
            attributes.setProperty("product.taxcategoryid", product.getTaxCategoryID());
            // A category id of -1 is treated as "no category" and leaves product.categoryid unset.
            if (product.getCategoryid() != -1) {
                attributes.setProperty("product.categoryid", product.getCategoryid() + "");
            }

        }
        init(pid, null, dMultiply, dPrice, tax, attributes, listIngredients, listSupplements, menu, rate, listProducts, sizeProduct, discount, note);
    }

    public TicketLineInfo(ProductInfoExt oProduct, double dPrice, TaxInfo tax, Properties attributes, List<ItemOrderInfo> listIngredients, List<OptionItemOrder> listSupplements, Boolean menu, Double rate, List<ProductInfoExt> listProducts, String sizeProduct, double discount, String note) {
        // Delegates with a quantity of 1.0.
        this(oProduct, 1.0, dPrice, tax, attributes, listIngredients, listSupplements, menu, rate, listProducts, sizeProduct, discount, note);
    }

    public TicketLineInfo(TicketLineInfo line) {
        // The properties are cloned so key changes stay local, but the ingredient, supplement and
        // product lists are the same list objects as in the source line, so adding to one line's
        // list shows in the other.
        init(line.productid, null, line.multiply, line.price, line.tax,
                (Properties) line.attributes.clone(), line.listIngredients, line.listSupplements,
                line.menu, line.rate, line.listProducts, line.sizeProduct, line.discount, line.note);
    }

    /**
     * attsetinstid is accepted but never stored. rate is unboxed into a double field, so a null
     * rate throws NullPointerException here.
     */
    private void init(int productid, String attsetinstid, double dMultiply, double dPrice, TaxInfo tax, Properties attributes, List<ItemOrderInfo> listIngredients, List<OptionItemOrder> listSupplements, Boolean menu, Double rate, List<ProductInfoExt> listProducts, String sizeProduct, double discount, String note) {
        this.productid = productid;
        this.multiply = dMultiply;
        this.price = dPrice;
        this.tax = tax;
        this.attributes = attributes;
        m_sTicket = null;
        ID = -1;
        this.discount = discount;
        this.listIngredients = listIngredients;
        this.listSupplements = listSupplements;
        this.listProducts = listProducts;
        listDelete = new ArrayList<>();
        listUpdate = new ArrayList<>();
        listNew = new ArrayList<>();
        this.menu = menu;
        this.rate = rate;
        this.sizeProduct = sizeProduct;
        this.note = note;
    }

    /**
     * Package-private, so only code in this package can attach the line to a ticket.
     */
    void setTicket(String ticket) {
        m_sTicket = ticket;
    }

    public String getM_sTicket() {
        return m_sTicket;
    }

    /**
     * Writes six columns: ticket, product id, quantity, price, tax id and the properties as UTF-8
     * XML. If serialization fails, a null blob is written instead.
     */
    @Override
    public void writeValues(DataWrite dp) throws BasicException {
        dp.setString(1, m_sTicket);
        dp.setInt(2, productid);
        dp.setDouble(3, multiply);
        dp.setDouble(4, price);
        dp.setString(5, tax.getId());
        try {
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            attributes.storeToXML(o, "Procaisse", "UTF-8");
            dp.setBytes(6, o.toByteArray());
        } catch (IOException e) {
            dp.setBytes(6, null);
        }
    }

    @Override
    public void readValues(DataRead dr) throws BasicException {
        // The read layout is 21 columns and differs from the one writeValues uses: it also carries
        // the row ID, menu flag, amounts, note, discount, size and the full tax record.
        ID = dr.getInt(1);
        m_sTicket = dr.getString(2);
        productid = dr.getInt(3);
        multiply = dr.getDouble(4);
        price = dr.getDouble(5);
        menu = dr.getBoolean(6);
        htAmount = dr.getDouble(7);
        taxAmount = dr.getDouble(8);
        next = dr.getBoolean(9);
        note = dr.getString(10);
        discount = dr.getDouble(11);
        sizeProduct = dr.getString(12);
        tax = new TaxInfo(dr.getString(13), dr.getString(14), dr.getString(15), dr.getString(16), dr.getString(17), dr.getDouble(18), dr.getBoolean(19), dr.getInt(20));
        // A fresh Properties replaces the current one; a null blob leaves the line with an empty
        // property set.
        attributes = new Properties();
        try {
            byte[] xml = dr.getBytes(21);
            if (xml != null) {
                attributes.loadFromXML(new ByteArrayInputStream(xml));
            }
        } catch (IOException e) {
        }
    }

    /**
     * Copies only product id, quantity, price, tax, a clone of the properties and the two modifier
     * lists (shared, not copied). Everything else keeps the no-arg constructor's values: ID -1, no
     * ticket, menu false, discount 0, no note, size or product list.
     */
    public TicketLineInfo copyTicketLine() {
        TicketLineInfo l = new TicketLineInfo();
        l.productid = productid;
        l.multiply = multiply;
        l.price = price;
        l.tax = tax;
        l.attributes = (Properties) attributes.clone();
        l.listIngredients = listIngredients;
        l.listSupplements = listSupplements;
        return l;
    }

    public int getID() {
        return ID;
    }

    /**
     * discount holds a percentage of the unit price; this returns the money amount, for example 10
     * with price 25.0 gives 2.5. getValueDiscount returns the raw percentage.
     */
    public double getDiscount() {
        return (discount * getPrice()) / 100;
    }

    public double getValueDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    /**
     * Builds the text by string concatenation rather than Formats, so 2.5 prints as "-2.5"; a zero
     * discount prints nothing.
     */
    public String printDiscount() {
        if (getDiscount() == 0) {
            return "";
        }
        return "-" + getDiscount();
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getProductID() {
        return productid;
    }

    public void setProductID(int value) {
        productid = value;
    }

    public String getProductName() {
        return attributes.getProperty("product.name");
    }

    public String getProductAttSetId() {
        return attributes.getProperty("product.attsetid");
    }

    public String getProductAttSetInstDesc() {
        return attributes.getProperty("product.attsetdesc", "");
    }

    public void setProductAttSetInstDesc(String value) {
        if (value == null) {
            attributes.remove("product.attsetdesc");
        } else {
            attributes.setProperty("product.attsetdesc", value);
        }
    }

    /**
     * menu is a Boolean that is unboxed here, so a line built with a null menu throws
     * NullPointerException on this call.
     */
    public boolean isMenu() {
        return menu;
    }

    /**
     * Always false.
     */
    public boolean isProductCom() {
        return false;
    }

    public String getProductTaxCategoryID() {
        return attributes.getProperty("product.taxcategoryid");
    }

    public void setProductTaxCategoryID(String taxID) {
        attributes.setProperty("product.taxcategoryid", taxID);
    }

    public String getProductCategoryID() {
        return attributes.getProperty("product.categoryid");
    }

    public double getMultiply() {
        return multiply;
    }

    public void setMultiply(double dValue) {
        multiply = dValue;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double dValue) {
        price = dValue;
    }

    /**
     * Unit price including tax, for example 10.0 at rate 0.2 gives 12.0; a null tax means rate 0,
     * so the price is returned unchanged.
     */
    public double getPriceTax() {
        return price * (1.0 + getTaxRate());
    }

    public void setPriceTax(double dValue) {
        // Inverse of getPriceTax: stores the pre-tax price, for example 12.0 at rate 0.2 stores
        // 10.0.
        price = dValue / (1.0 + getTaxRate());
    }

    public TaxInfo getTaxInfo() {
        return tax;
    }

    public void setTaxInfo(TaxInfo value) {
        tax = value;
    }

    public double getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(double taxAmount) {
        this.taxAmount = taxAmount;
    }

    public double getHtAmount() {
        return htAmount;
    }

    public void setHtAmount(double htAmount) {
        this.htAmount = htAmount;
    }

    public boolean isNext() {
        return next;
    }

    public void setNext(boolean next) {
        this.next = next;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getProperty(String key) {
        return attributes.getProperty(key);
    }

    public String getProperty(String key, String defaultvalue) {
        return attributes.getProperty(key, defaultvalue);
    }

    public void setProperty(String key, String value) {
        attributes.setProperty(key, value);
    }

    /**
     * Returns the live Properties object, not a copy, so changes through it affect this line
     * directly.
     */
    public Properties getProperties() {
        return attributes;
    }

    public List<ItemOrderInfo> getListIngredients() {
        return listIngredients;
    }

    public void setListIngredients(List<ItemOrderInfo> listIngredients) {
        this.listIngredients = listIngredients;
    }

    public List<ProductInfoExt> getListNew() {
        return listNew;
    }

    public void setListNew(List<ProductInfoExt> listNew) {
        this.listNew = listNew;
    }

    public List<ProductInfoExt> getListUpdate() {
        return listUpdate;
    }

    public void setListUpdate(List<ProductInfoExt> listUpdate) {
        this.listUpdate = listUpdate;
    }

    public List<ProductInfoExt> getListDelete() {
        return listDelete;
    }

    public void setListDelete(List<ProductInfoExt> listDelete) {
        this.listDelete = listDelete;
    }


    public List<OptionItemOrder> getListSupplements() {
        return listSupplements;
    }

    public void setListSupplements(List<OptionItemOrder> listSupplements) {
        this.listSupplements = listSupplements;
    }

    public List<ProductInfoExt> getListProducts() {
        return listProducts;
    }

    public void setListProducts(List<ProductInfoExt> listProducts) {
        this.listProducts = listProducts;
    }

    public int getPrinterID() {
        return printerID;
    }

    public void setPrinterID(int printerID) {
        this.printerID = printerID;
    }

    public String getSizeProduct() {
        return sizeProduct;
    }

    public String getTypeUpdate() {
        return typeUpdate;
    }

    public void setTypeUpdate(String typeUpdate) {
        this.typeUpdate = typeUpdate;
    }

    public void setSizeProduct(String sizeProduct) {
        this.sizeProduct = sizeProduct;
    }

    /**
     * Groups the line's ingredients and supplements into a tree: carte id, then product id inside
     * that carte. Ingredient names go into a product's ingredient list, supplement names into its
     * options list. Ingredients are processed first, so a carte or product created by an
     * ingredient also collects later supplements. For example, ingredients (carte 1, product 5,
     * "onion") and (carte 1, product 5, "tomato") plus supplement (carte 1, product 7, "cheese")
     * give one carte holding product 5 with [onion, tomato] and product 7 with options [cheese].
     */
    public List<CarteOrder> getSupplementsMenu() {
        List<CarteOrder> cartes = new ArrayList<>();
        for (ItemOrderInfo ingredient : listIngredients) {
            int found = -1;
            // The search does not stop early, so if several cartes share an id, the last one wins.
            for (int i = 0; i < cartes.size(); i++) {
                if (ingredient.getIdCarte() == cartes.get(i).getId()) {
                    found = i;
                }
            }
            if (found == -1) {
                List<String> ingredients = new ArrayList<>();
                ingredients.add(ingredient.getNameSupplement());
                List<String> options = new ArrayList<>();
                ProductOrder product = new ProductOrder(ingredient.getIdProduct(), ingredient.getNameProduct(), ingredients, options);
                List<ProductOrder> products = new ArrayList<>();
                products.add(product);
                CarteOrder carte = new CarteOrder(ingredient.getIdCarte(), ingredient.getNameCarte(), products);
                cartes.add(carte);
            } else {
                int foundP = -1;
                // The product search inside the carte also keeps the last match.
                for (int i = 0; i < cartes.get(found).getListProducts().size(); i++) {
                    if (ingredient.getIdProduct() == cartes.get(found).getListProducts().get(i).getId()) {
                        foundP = i;
                    }
                }
                if (foundP == -1) {
                    List<String> ingredients = new ArrayList<>();
                    ingredients.add(ingredient.getNameSupplement());
                    List<String> options = new ArrayList<>();
                    ProductOrder product = new ProductOrder(ingredient.getIdProduct(), ingredient.getNameProduct(), ingredients, options);
                    cartes.get(found).getListProducts().add(product);
                } else {
                    cartes.get(found).getListProducts().get(foundP).getListIngredient().add(ingredient.getNameSupplement());
                }
            }
        }
        for (OptionItemOrder supplement : listSupplements) {
            int found = -1;
            for (int i = 0; i < cartes.size(); i++) {
                if (supplement.getIdCarte() == cartes.get(i).getId()) {
                    found = i;
                }
            }
            if (found == -1) {
                List<String> ingredients = new ArrayList<>();
                List<String> options = new ArrayList<>();
                options.add(supplement.getNameSupplement());
                ProductOrder product = new ProductOrder(supplement.getIdProduct(), supplement.getNameProduct(), ingredients, options);
                List<ProductOrder> products = new ArrayList<>();
                products.add(product);
                CarteOrder carte = new CarteOrder(supplement.getIdCarte(), supplement.getNameCarte(), products);
                cartes.add(carte);
            } else {
                int foundP = -1;
                for (int i = 0; i < cartes.get(found).getListProducts().size(); i++) {
                    if (supplement.getIdProduct() == cartes.get(found).getListProducts().get(i).getId()) {
                        foundP = i;
                    }
                }
                if (foundP == -1) {
                    List<String> ingredients = new ArrayList<>();
                    List<String> options = new ArrayList<>();
                    options.add(supplement.getNameSupplement());
                    ProductOrder product = new ProductOrder(supplement.getIdProduct(), supplement.getNameProduct(), ingredients, options);
                    cartes.get(found).getListProducts().add(product);
                } else {
                    cartes.get(found).getListProducts().get(foundP).getListOptions().add(supplement.getNameSupplement());
                }
            }
        }
        // Writes the carte count to standard output each time it is called.
        System.out.println("cartes :*************"+cartes.size());
        return cartes;
    }

    public double getTaxRate() {
        return tax == null ? 0.0 : tax.getRate();
    }

    /**
     * getSubValue and getValue both return price times quantity, excluding tax and discount.
     */
    public double getSubValue() {
        return price * multiply;
    }

    public double getTax() {
        // For example price 10.0, quantity 3 and rate 0.1 give 3.0.
        return price * multiply * getTaxRate();
    }

    public double getValue() {
        return price * multiply;
    }

    public String printName() {
        return StringUtils.encodeXML(attributes.getProperty("product.name"));
    }

    /**
     * Besides returning the name, this rebuilds the modifier strings and flags read by isSans,
     * isAvec, printSansString and printAvecString. When next is set, it returns a fixed separator
     * and leaves them as they were.
     */
    public String printNamePanier() {
        if (next) {
            return "---------Faire Suivre-------------";
        }
        sansString = "";
        avecString = "";
        for (ItemOrderInfo ingredient : getListIngredients()) {
            // Each ingredient becomes "-name " in sansString.
            sansString += "-" + ingredient.getNameSupplement()+" ";
        }

        for (OptionItemOrder supplement : getListSupplements()) {
            // Supplements with a count above 1 show that count, for example 2 of "cheese" gives
            // "+2 cheese "; a single one gives "+cheese ".
            if (supplement.getNumberOption() > 1) {
                avecString += "+" + supplement.getNumberOption() + " " + supplement.getNameSupplement()+" ";

            } else {
                avecString += "+" + supplement.getNameSupplement()+" ";
            }

        }
        // Net effect: sans is true exactly when sansString is non-empty, and avec when avecString
        // is non-empty.
        if (sansString.length()>0 && avecString.length()>0) {
            sans = true;
            avec = true;
        }else if (sansString.length()>0 && avecString.length()==0){
            sans = true;
            avec = false;
        }else if (sansString.length()==0 && avecString.length()>0){
            sans = false;
            avec = true;
        }else {
            sans = false;
            avec = false;
        }
        return StringUtils.encodeXML(attributes.getProperty("product.name"));
    }


    public String printMultiply() {
        if (next) {
            return "";
        }
        // Whole quantities use the integer format and others the decimal one, so 2.0 prints as an
        // integer and 1.5 as a decimal.
        if (multiply == Math.round(multiply)) {
            return Formats.INT.formatValue(multiply);
        } else {
            return Formats.DOUBLE.formatValue(multiply);
        }
    }

    public String printPrice() {
        // printMultiply, printPrice and printValue print nothing for a "next" line, so it shows
        // only the separator text.
        if (next) {
            return "";
        }
        return Formats.CURRENCY.formatValue(getPrice());
    }

    public String printPriceTax() {
        return Formats.CURRENCY.formatValue(getPriceTax());
    }

    public String printTax() {
        return Formats.CURRENCY.formatValue(getTax());
    }

    public String printTaxRate() {
        return Formats.PERCENT.formatValue(getTaxRate());
    }

    public String printSubValue() {
        return Formats.CURRENCY.formatValue(getSubValue());
    }

    public String printValue() {
        if (next) {
            return "";
        }
        return Formats.CURRENCY.formatValue(getValue());
    }

    /**
     * The product.* flag checks are true only when the property is exactly "true"; a missing key
     * gives false.
     */
    public boolean isProductKitchen() {
        return "true".equals(attributes.getProperty("product.kitchen"));
    }

    public boolean isProductService() {
        return "true".equals(attributes.getProperty("product.service"));
    }

    public boolean isProductVprice() {
        return "true".equals(attributes.getProperty("product.vprice"));
    }

    /**
     * Always false, as is isProductWarranty.
     */
    public boolean isProductVerpatrib() {
        return false;
    }

    public String printTextTip() {
        return attributes.getProperty("product.texttip");
    }

    public boolean isProductWarranty() {
        return false;
    }

    public boolean isSans() {
        return sans;
    }

    public boolean isAvec() {
        return avec;
    }

    /**
     * Encodes the string built by the last printNamePanier call; before any call, the string is
     * null.
     */
    public String printSansString() {
        return StringUtils.encodeXML(sansString);
    }

    public String printAvecString() {
        return StringUtils.encodeXML(avecString);
    }
}
