/*
 * Resolves one host name on whichever thread runs it and stores the result for another thread to
 * read.
 */
package app.net;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class HostResolver implements Runnable {

  public InetAddress address;

  public String hostName;

  public HostResolver(String ip) {
    hostName = ip;

  }

  public synchronized InetAddress getAddress() {
    return address;
  }

  public synchronized void setAddress(InetAddress address) {
    this.address = address;
  }

  @Override
  public void run() {
    try {
      // An UnknownHostException leaves the address null; the synchronized accessors make the write
      // visible to the reading thread.
      setAddress(InetAddress.getByName(hostName));
    } catch (UnknownHostException e) {

    }
  }

}
