package ads.core;

public final class PostAdEventTask
  extends Task3
{
  public final AdController host;

  public PostAdEventTask(AdController paramAdController) {this.host = paramAdController;}

  @Override
  public final void execute()
  {
    TaskRunner.execute(new AdStateEvent(this.host.session.state));
  }
}
