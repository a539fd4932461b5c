package sd;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import nd.Intrinsics;

public final class a_2 extends rd.a_2 {
   /**
    * Returns the calling thread's ThreadLocalRandom, meant for use only on that thread.
    */
   @Override
   public Random g() {
      ThreadLocalRandom random = ThreadLocalRandom.current();
      Intrinsics.d(random, "current(...)");
      return random;
   }
}
