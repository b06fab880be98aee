package ads.core;

public abstract interface Task2
{
  public abstract void run();
}
