/*
 * Stand-in for the app store's billing service, which is not rebuilt here. It answers every
 * purchase as not paid; only a test's own call to setPaidForTest changes that.
 */
package billing;

public class Store {

    public interface PurchaseListener {
        void onPurchaseFinished(String code, boolean paid);
    }

    private static boolean paid = false;

    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }

    public static void purchase(String code, PurchaseListener listener) {
        listener.onPurchaseFinished(code, paid);
    }
}
