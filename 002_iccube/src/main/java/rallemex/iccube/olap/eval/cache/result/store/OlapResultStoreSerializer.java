package rallemex.iccube.olap.eval.cache.result.store;

import net.jpountz.lz4.LZ4FrameOutputStream;

import java.io.IOException;
import java.io.OutputStream;

import org.jetbrains.annotations.Nullable;
import org.joda.time.LocalDate;

/**
 * Writes a result into the result store.
 */
public abstract class OlapResultStoreSerializer {

  /**
   * The day the result is stored for.
   */
  @Nullable
  protected final LocalDate today;

  protected OlapResultStoreSerializer(@Nullable LocalDate today) {
    this.today = today;
  }

  public abstract boolean isLZ4();

  public abstract void write(OutputStream out) throws IOException;

  /**
   * Writes the result into out, in an LZ4 frame when isLZ4() says so.
   */
  public void serialize(OutputStream out) throws IOException {
    write(isLZ4() ? new LZ4FrameOutputStream(out) : out);
  }
}
