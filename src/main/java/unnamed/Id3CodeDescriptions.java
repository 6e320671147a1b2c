/*
 * Builds lookup tables that map numeric codes to text, covering timestamp formats, synced content
 * types, picture types and several other coded sets, one set per signature passed to the
 * constructor. The constructor fills the inherited descriptions map for the chosen signature and
 * then calls completeTable. Three static getters build the signature 1, 2 and 4 tables on first
 * use and cache each one in a static field.
 */
package unnamed;

public final class Id3CodeDescriptions extends CodeDescriptionTable {
    public static Id3CodeDescriptions channelType;
    public static Id3CodeDescriptions interpolationMethod;
    public static Id3CodeDescriptions mediaType;
    public static Id3CodeDescriptions pictureType;
    public static Id3CodeDescriptions syncedContentType;
    public static Id3CodeDescriptions textContentType;
    public static Id3CodeDescriptions timestampFormat;

    /**
     * The signature selects which codes and texts go into descriptions. Signatures 1 to 6 each
     * have their own set, and any other value, such as 0 or 7, gets the default set.
     */
    public Id3CodeDescriptions(int signature) {
        switch (signature) {
            // Signature 1 holds only codes 1 and 2; code 0 has no text here.
            case 1: {
                descriptions.put(1, "Absolute time using MPEG [MPEG] frames as unit");
                descriptions.put(2, "Absolute time using milliseconds as unit");
                // Each branch calls completeTable only after all of its codes are in the map.
                completeTable();
                break;
            }
            // Signature 2 has two runs plus two closing codes: 0 to 22 for named events, 224 to
            // 239 for sixteen numbered placeholders, then 253 and 254.
            case 2: {
                descriptions.put(0, "Padding (has no meaning)");
                descriptions.put(1, "End of initial silence");
                descriptions.put(2, "Intro start");
                descriptions.put(3, "Main part start");
                descriptions.put(4, "Outro start");
                descriptions.put(5, "Outro end");
                descriptions.put(6, "Verse start");
                descriptions.put(7, "Refrain start");
                descriptions.put(8, "Interlude start");
                descriptions.put(9, "Theme start");
                descriptions.put(10, "Variation start");
                descriptions.put(11, "Key change");
                descriptions.put(12, "Time change");
                descriptions.put(13, "Momentary unwanted noise (Snap, Crackle & Pop)");
                descriptions.put(14, "Sustained noise");
                descriptions.put(15, "Sustained noise end");
                descriptions.put(16, "Intro end");
                descriptions.put(17, "Main part end");
                descriptions.put(18, "Verse end");
                descriptions.put(19, "Refrain end");
                descriptions.put(20, "Theme end");
                descriptions.put(21, "Profanity");
                descriptions.put(22, "Profanity end");
                descriptions.put(224, "Not predefined synch 0");
                descriptions.put(225, "Not predefined synch 1");
                descriptions.put(226, "Not predefined synch 2");
                descriptions.put(227, "Not predefined synch 3");
                descriptions.put(228, "Not predefined synch 4");
                descriptions.put(229, "Not predefined synch 5");
                descriptions.put(230, "Not predefined synch 6");
                descriptions.put(231, "Not predefined synch 7");
                descriptions.put(232, "Not predefined synch 8");
                descriptions.put(233, "Not predefined synch 9");
                descriptions.put(234, "Not predefined synch A");
                descriptions.put(235, "Not predefined synch B");
                descriptions.put(236, "Not predefined synch C");
                descriptions.put(237, "Not predefined synch D");
                descriptions.put(238, "Not predefined synch E");
                descriptions.put(239, "Not predefined synch F");
                // Codes 23 to 223 and 240 to 252 get no text in this table.
                descriptions.put(253, "Audio end (start of silence)");
                descriptions.put(254, "Audio file ends");
                completeTable();
                break;
            }
            // Signature 3 is the smallest set, with only codes 0 and 1.
            case 3: {
                descriptions.put(0, "Band");
                descriptions.put(1, "Linear");
                completeTable();
                break;
            }
            // Signature 4 fills every code from 0 to 20 without gaps.
            case 4: {
                descriptions.put(0, "Other");
                descriptions.put(1, "32x32 pixels 'file icon' (PNG only)");
                descriptions.put(2, "Other file icon");
                descriptions.put(3, "Cover (front)");
                descriptions.put(4, "Cover (back)");
                descriptions.put(5, "Leaflet page");
                descriptions.put(6, "Media (e.g. label side of CD)");
                descriptions.put(7, "Lead artist/lead performer/soloist");
                descriptions.put(8, "Artist/performer");
                descriptions.put(9, "Conductor");
                descriptions.put(10, "Band/Orchestra");
                descriptions.put(11, "Composer");
                descriptions.put(12, "Lyricist/text writer");
                descriptions.put(13, "Recording Location");
                descriptions.put(14, "During recording");
                descriptions.put(15, "During performance");
                descriptions.put(16, "Movie/video screen capture");
                descriptions.put(17, "A bright coloured fish");
                descriptions.put(18, "Illustration");
                descriptions.put(19, "Band/artist logotype");
                descriptions.put(20, "Publisher/Studio logotype");
                completeTable();
                break;
            }
            // Signature 5 covers codes 0 to 8.
            case 5: {
                descriptions.put(0, "Other");
                descriptions.put(1, "Standard CD album with other songs");
                descriptions.put(2, "Compressed audio on CD");
                descriptions.put(3, "File over the Internet");
                descriptions.put(4, "Stream over the Internet");
                descriptions.put(5, "As note sheets");
                descriptions.put(6, "As note sheets in a book with other sheets");
                descriptions.put(7, "Music on other media");
                descriptions.put(8, "Non-musical merchandise");
                completeTable();
                break;
            }
            // Signature 6 also covers codes 0 to 8, with lower-case texts.
            case 6: {
                descriptions.put(0, "other");
                descriptions.put(1, "lyrics");
                descriptions.put(2, "text transcription");
                descriptions.put(3, "movement/part name");
                descriptions.put(4, "events");
                descriptions.put(5, "chord");
                descriptions.put(6, "trivia");
                descriptions.put(7, "URLs to webpages");
                descriptions.put(8, "URLs to images");
                completeTable();
                break;
            }
            // This branch is reached for any signature other than 1 to 6, so an unexpected
            // signature gives this 0 to 8 table rather than failing.
            default:{
                descriptions.put(0, "Other");
                descriptions.put(1, "Master volume");
                descriptions.put(2, "Front right");
                descriptions.put(3, "Front left");
                descriptions.put(4, "Back right");
                descriptions.put(5, "Back left");
                descriptions.put(6, "Front centre");
                descriptions.put(7, "Back centre");
                descriptions.put(8, "Subwoofer");
                completeTable();
            }
        }
    }

    /**
     * The table is built with signature 1 on the first call and cached in the static field, so
     * later calls return that same instance.
     */
    public static Id3CodeDescriptions getTimestampFormat(){
        if (timestampFormat == null){
            timestampFormat = new Id3CodeDescriptions(1);
        }
        return  timestampFormat;
    }

    /**
     * Same lazy pattern with signature 2, the largest table.
     */
    public static Id3CodeDescriptions getSyncedContentType(){
        if(syncedContentType == null){
            syncedContentType = new Id3CodeDescriptions(2);
        }
        return syncedContentType;
    }

    /**
     * Same lazy pattern with signature 4, covering codes 0 to 20.
     */
    public static Id3CodeDescriptions getPictureType() {
        if (pictureType == null){
            pictureType = new Id3CodeDescriptions(4);
        }
        return pictureType;
    }
}
