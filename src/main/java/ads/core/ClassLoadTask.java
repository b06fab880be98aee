package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class ClassLoadTask extends Task3 {
   public final ActivityController owner;

   public ClassLoadTask(ActivityController owner) {
      super();
      this.owner = owner;
   }

   @Override
   public final void execute() {
      try {
         ActivityController controller = this.owner;
         String className = controller.config.className;
         controller.loadedClass = Class.forName(className);
         TaskRunner.execute(new ListenerRegistrar(this));
      } catch (ClassNotFoundException e) {
         Logger.log(
            StringFog.decrypt("", ""),
            StringFog.decrypt("", "")
               + this.owner.config.className
               + StringFog.decrypt("", "")
               + e.getLocalizedMessage()
         );
      }
   }
}
