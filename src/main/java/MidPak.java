public class MidPak {
    // Cleared by the dialog's Run button on the event thread, read by the waiting main thread. It
    // starts set and is set again as soon as a Run is seen, so no press is lost.
    volatile boolean waitOk = true;

    public static void main(String[] args) throws InterruptedException {
        MidPak mp = new MidPak();
        ModelessDialog md = new ModelessDialog(mp, "MidPak", "Type some text and press Run.", "", null);
        while (true) {
            while (mp.waitOk)
                Thread.sleep(50);
            mp.waitOk = true;
            md.showMessage(md.retrieveText());
            md.setPack();
        }
    }
}
