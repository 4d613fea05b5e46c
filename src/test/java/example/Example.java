/*
 * Gives the report every outcome: logsIn passes, ordersQuantity passes once per provider row,
 * checksTotal fails and paysByCard is skipped. Reporter.log lines become the report's steps.
 */
package example;

import org.testng.Assert;
import org.testng.Reporter;
import org.testng.SkipException;
import org.testng.annotations.DataProvider;
import org.testng.annotations.Test;

/**
 * The README's example: TestNG runs it with the ReportListener, which writes Reports/.
 */
public class Example {

    @Test
    public void logsIn() {
        Reporter.log("Open the login page");
        Reporter.log("Sign in as \"demo\"");
    }

    @Test
    public void checksTotal() {
        Reporter.log("Add \"book\" twice to the cart");
        // Two plus two is 4, so this fails with "cart total expected [5] but found [4]".
        Assert.assertEquals(2 + 2, 5, "cart total");
    }

    @Test
    public void paysByCard() {
        // A SkipException marks the test skipped rather than failed.
        throw new SkipException("card payments are not set up");
    }

    @DataProvider
    public Object[][] quantities() {
        return new Object[][] {{1}, {3}};
    }

    @Test(dataProvider = "quantities")
    public void ordersQuantity(int quantity) {
        Reporter.log("Order " + quantity);
        Assert.assertTrue(quantity > 0);
    }
}
