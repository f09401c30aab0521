package rallemex.xmla.server.iccube.server.engine;

import rallemex.common.xmla.CdXmlaCaller;
import rallemex.iccube.olap.eval.cache.result.store.OlapResultStoreSerializer;
import rallemex.xmla.server.iccube.server.message.XmlaResponse;

import java.io.IOException;
import java.io.OutputStream;

import org.jetbrains.annotations.Nullable;
import org.joda.time.LocalDate;

public class XmlaResultStoreSerializer extends OlapResultStoreSerializer {

  private final CdXmlaCaller caller;
  private final XmlaResponse response;

  /**
   * A null today is handed unchanged to the base serializer.
   */
  public XmlaResultStoreSerializer(@Nullable LocalDate today, CdXmlaCaller caller, XmlaResponse response) {
    super(today);
    this.caller = caller;
    this.response = response;
  }

  /**
   * If this method returns true, LZ4 compression algorithm will be used when serializing to the result store.
   *
   * @return true if LZ4 compression is desired
   */
  public boolean isLZ4() {
    // Constant, so results written through this serializer are always LZ4 compressed.
    return true;
  }

  /**
   * Handles serialization of the result
   *
   * @param out outputstream to serialize to directly
   * @throws IOException
   */
  public void write(OutputStream out) throws IOException {
    // Streams the response content straight into the result store output.
    response.emitContent(caller, out, true);
  }
}
