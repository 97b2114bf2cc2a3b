/*
 * Retrofit converter backed by Jackson. Bodies declared as StreamAndLength are handed back unread,
 * String bodies are inflated to text, and everything else is bound as JSON through the given
 * ObjectMapper. Outgoing objects are serialized to UTF-8 JSON.
 */
package com.alsadex.requesters;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.alsadex.utils.StreamUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class JacksonConverter implements Converter {
    private final ObjectMapper mObjectMapper;

    public JacksonConverter(ObjectMapper objectMapper) {
        mObjectMapper = objectMapper;
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        try {
            // The stream is returned open and unread, so the caller owns it and must consume and
            // close it.
            if (type == StreamAndLength.class) {
                StreamAndLength streamAndLength = new StreamAndLength();
                streamAndLength.setLength(body.length());
                streamAndLength.setStream(body.in());
                return streamAndLength;
            }

            JavaType javaType = TypeFactory.defaultInstance().constructType(type);
            // String targets skip JSON parsing and are decoded through
            // StreamUtils.getInflatedString.
            if (String.class.isAssignableFrom(javaType.getRawClass())) {
                return StreamUtils.getInflatedString(body.in());
            }
            return mObjectMapper.readValue(body.in(), javaType);
        } catch (JsonParseException e) {
            throw new ConversionException(e);
        } catch (JsonMappingException e) {
            throw new ConversionException(e);
        } catch (IOException e) {
            throw new ConversionException(e);
        }
    }

    @Override
    public TypedOutput toBody(Object object) {
        try {
            // toBody declares no checked exceptions, so serialization failures surface as an
            // unchecked AssertionError.
            final String content = mObjectMapper.writeValueAsString(object);
            return new TypedByteArray("application/json; charset=UTF-8", content.getBytes("UTF-8"));
        } catch (JsonProcessingException e) {
            throw new AssertionError(e);
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
