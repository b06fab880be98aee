package app.net;

import java.net.InetAddress;

/**
 * Checks whether a host name can be resolved within a timeout.
 */
public class HostReachability {

  /**
   * Checks the reachability of a host.
   *
   * @param ip host name
   * @param timeout timeout in ms
   * @return true if the host name was resolved in time
   */

  public static boolean isHostReachable(String ip, int timeout) {
    InetAddress address = null;

    try {

      HostResolver resolver = new HostResolver(ip);
      Thread thread = new Thread(resolver);
      thread.start(); // Wait for the resolver thread to finish.
      thread.join(timeout);
      address = resolver.getAddress();
      System.out.println(address);

    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    return address != null;

  }
}
