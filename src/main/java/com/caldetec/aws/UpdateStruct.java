/*
 * Collects attribute updates keyed by attribute name. Each stored value is a nested dict that
 * holds the new Value and the Action PUT, and it sits next to two plain id strings.
 */
package com.caldetec.aws;

import com.json.PythonDict;

public class UpdateStruct {
    String id;
    String curId;
    PythonDict AttributeUpdates = new PythonDict();

    public void putAttributeUpdates(PythonDict dict){
        // Reads the String under name and the object under value; a repeated name overwrites the
        // earlier update.
        AttributeUpdates.put((String) dict.get("name"), dict.get("value"));
    }

    public void setCurId(String curId) {
        this.curId = curId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void putAttributeUpdates(String name, Object value){
        // Wraps name and value in the shape the dict overload unpacks, so both overloads end up
        // storing {Value, Action: PUT} under the name.
        putAttributeUpdates(new PythonDict() {{
            put("name", name);
            put("value", new PythonDict(){
                {
                    put("Value", value);
                    put("Action", "PUT");
                }
            });
        }});
    }

}
