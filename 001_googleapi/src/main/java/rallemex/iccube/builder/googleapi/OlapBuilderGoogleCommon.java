package rallemex.iccube.builder.googleapi;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class OlapBuilderGoogleCommon
{
    /**
     * Dates as Google's APIs take them.
     */
    public static final DateTimeFormatter format = DateTimeFormat.forPattern("yyyy-MM-dd");
}
