/*
 * Checks TicketLineInfo: one test stores a line through TestSupport and reads it back through
 * DataLogicSales, and the rest build lines directly with the line helper to check tax arithmetic,
 * discount, HTML basket names, sans/avec flags, supplement grouping by carte and quantity
 * formatting. The tax figures rely on TAX carrying the 0.25 rate that the round trip reads back as
 * tva25.
 */
package com.telvozo.pos.ticket;

import static com.telvozo.TestSupport.TAX;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telvozo.TestSupport;
import com.telvozo.data.loader.Session;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.DataLogicSales;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

public class TicketLineTest {

    /**
     * Builds a line for product 7 with the given quantity and unit price before tax, taxed with
     * TAX and with empty properties; the ingredient and supplement lists may be null.
     */
    private static TicketLineInfo line(double multiply, double price, List<ItemOrderInfo> ingredients, List<OptionItemOrder> supplements) {
        return new TicketLineInfo(new ProductInfoExt(7, "Pizza <4 fromages>", "cat", 3), multiply, price, TAX, new Properties(),
                ingredients, supplements, false, 0.0, null, null, 0.0, null);
    }

    @Test
    public void lineStoredAndReadBackThroughTheDataLayer() throws Exception {
        Session session = TestSupport.newDatabase();
        TicketLineInfo stored = line(2.0, 10.0, null, null);
        stored.setProperty("product.kitchen", "true");
        TestSupport.storeOrder(session, "t1", "100", stored);

        TicketInfo ticket = new DataLogicSales(session).loadTicket("100");
        TicketLineInfo read = ticket.getLines().get(0);
        assertEquals(1, ticket.getLines().size());
        assertEquals("t1", read.getM_sTicket());
        assertEquals(7, read.getProductID());
        assertEquals(2.0, read.getMultiply(), 0.0);
        assertEquals(10.0, read.getPrice(), 0.0);
        assertEquals("tva25", read.getTaxInfo().getId());
        assertEquals(0.25, read.getTaxRate(), 0.0);
        assertEquals(stored.getProperties(), read.getProperties());
        assertEquals("Pizza <4 fromages>", read.getProductName());
        // The raw product name keeps its angle brackets, while the basket form escapes them as
        // HTML entities.
        assertEquals("Pizza &lt;4 fromages&gt;", read.printNamePanier());
        assertFalse(read.isSans());
        assertFalse(read.isAvec());
        // The ticket total includes tax: 2 units × 10 × 1.25 = 25.
        assertEquals(25.0, ticket.getTotal(), 1e-9);
        // An unknown ticket id yields null rather than an empty ticket.
        assertEquals(null, new DataLogicSales(session).loadTicket("999"));

        // Per-ticket totals as the two columns (id, total) that UserCaisseInfo reads.
        TestSupport.storeOrder(session, "t2", "101", line(1.0, 4.0, null, null));
        // This SUM uses the untaxed price, so t1 gives 2 × 10 = 20 here against the 25 total
        // above.
        List<Object> totals = session.query("SELECT ticket, SUM(units * price) FROM ticketlines GROUP BY ticket ORDER BY ticket",
                null, UserCaisseInfo.getSerializerRead());
        assertEquals(2, totals.size());
        UserCaisseInfo first = (UserCaisseInfo) totals.get(0);
        assertEquals("t1", first.getId());
        assertEquals(20.0, first.getTotal(), 0.0);
        assertEquals(Formats.CURRENCY.formatValue(20.0), first.printTotal());
        assertEquals("t2", ((UserCaisseInfo) totals.get(1)).getId());
    }

    @Test
    public void priceTaxAndDiscount() {
        TicketLineInfo l = line(3.0, 10.0, null, null);
        // Unit price with tax is 10 × 1.25 = 12.5, while the tax covers all units: 3 × 10 × 0.25 =
        // 7.5.
        assertEquals(12.5, l.getPriceTax(), 1e-9);
        assertEquals(7.5, l.getTax(), 1e-9);
        // Setting a taxed price divides the tax back out: 25 / 1.25 = 20.
        l.setPriceTax(25.0);
        assertEquals(20.0, l.getPrice(), 1e-9);

        // With no discount set, the printed discount is empty.
        assertEquals("", l.printDiscount());
        l.setDiscount(10);
        // A discount of 10 on the 20 price reads back as 2.0, so the argument acts as a percentage
        // here.
        assertEquals(2.0, l.getDiscount(), 1e-9);
        assertEquals("-2.0", l.printDiscount());
    }

    @Test
    public void printNamePanierSetsSansAndAvec() {
        TicketLineInfo l = line(1.0, 10.0, Arrays.asList(new ItemOrderInfo(1, "Menu", 2, "Pizza", "Olives")),
                Arrays.asList(new OptionItemOrder(1, "Menu", 2, "Pizza", "Cheese", 2), new OptionItemOrder(1, "Menu", 2, "Pizza", "Oeuf", 1)));
        // printNamePanier sets the sans and avec flags as a side effect, so it has to run before
        // they are read.
        assertEquals("Pizza &lt;4 fromages&gt;", l.printNamePanier());
        assertTrue(l.isSans());
        assertTrue(l.isAvec());
        assertEquals("-Olives ", l.printSansString());
        // A supplement of quantity 1 prints with no count, as in "+Oeuf ", while quantity 2 prints
        // "+2 Cheese ".
        assertEquals("+2 Cheese +Oeuf ", l.printAvecString());

        l.setListSupplements(Collections.<OptionItemOrder>emptyList());
        // Called again only to refresh the flags after the supplements were cleared.
        l.printNamePanier();
        assertTrue(l.isSans());
        assertFalse(l.isAvec());

        l.setNext(true);
        l.setListIngredients(Collections.<ItemOrderInfo>emptyList());
        // A next line returns the separator text instead of the name, and the assertion shows sans
        // still true even though the ingredients are now empty.
        assertEquals("---------Faire Suivre-------------", l.printNamePanier());
        assertTrue(l.isSans());
    }

    @Test
    public void supplementsMenuGroupsByCarteThenProduct() {
        TicketLineInfo l = line(1.0, 10.0,
                Arrays.asList(new ItemOrderInfo(1, "Menu midi", 2, "Pizza", "Olives"), new ItemOrderInfo(1, "Menu midi", 2, "Pizza", "Oignons"),
                        new ItemOrderInfo(1, "Menu midi", 3, "Salade", "Tomate")),
                Arrays.asList(new OptionItemOrder(1, "Menu midi", 2, "Pizza", "Cheese", 1), new OptionItemOrder(5, "Menu soir", 4, "Dessert", "Chantilly", 1)));
        // Carte 1 splits into products 2 and 3, and its Cheese option joins product 2; carte 5
        // exists only through an option, so its product has an empty ingredient list.
        List<CarteOrder> cartes = l.getSupplementsMenu();

        assertEquals(2, cartes.size());
        assertEquals(1, cartes.get(0).getId());
        List<ProductOrder> products = cartes.get(0).getListProducts();
        assertEquals(2, products.size());
        assertEquals(Arrays.asList("Olives", "Oignons"), products.get(0).getListIngredient());
        assertEquals(Arrays.asList("Cheese"), products.get(0).getListOptions());
        assertEquals(Arrays.asList("Tomate"), products.get(1).getListIngredient());
        assertEquals(5, cartes.get(1).getId());
        assertEquals(new ArrayList<String>(), cartes.get(1).getListProducts().get(0).getListIngredient());
        assertEquals(Arrays.asList("Chantilly"), cartes.get(1).getListProducts().get(0).getListOptions());
    }

    @Test
    public void printMultiplyWholeDecimalAndNext() {
        TicketLineInfo l = line(2.0, 10.0, null, null);
        assertEquals("2", l.printMultiply());
        l.setMultiply(1.5);
        // A non-whole quantity prints with two decimals and a comma, while 2.0 prints as a bare
        // "2".
        assertEquals("1,50", l.printMultiply());
        l.setNext(true);
        // Marking the line as next blanks both the quantity and the value.
        assertEquals("", l.printMultiply());
        assertEquals("", l.printValue());
    }
}
