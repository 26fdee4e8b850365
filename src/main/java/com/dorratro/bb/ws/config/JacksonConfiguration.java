package com.dorratro.bb.ws.config;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.xml.JacksonXmlModule;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;
import com.fasterxml.jackson.dataformat.xml.ser.ToXmlGenerator;

import java.util.List;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.xml.MappingJackson2XmlHttpMessageConverter;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
public class JacksonConfiguration implements WebMvcConfigurer {

    /**
     * Every reply is written by the xmlMapper as XML: its converter comes first, so it also wins when the
     * caller accepts any type.
     */
    @Override
    public void extendMessageConverters(List<HttpMessageConverter<?>> converters) {
        converters.add(0, new MappingJackson2XmlHttpMessageConverter(xmlMapper()));
    }

    /**
     * This function configure Jackson XML Mapper
     *
     * @return XML/JSON Mapper
     */
    @Bean
    public ObjectMapper xmlMapper() {

        // Disable default wrapping of inner collections
        JacksonXmlModule xmlModule = new JacksonXmlModule();
        // With wrapping off, a list property is written as repeated sibling elements rather than
        // nested inside a wrapper element.
        xmlModule.setDefaultUseWrapper(false);

        XmlMapper objectMapper = new XmlMapper(xmlModule);
        // Unknown request elements are ignored instead of failing the whole call.
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // Properties without a view annotation are still included when a view is active.
        objectMapper.configure(MapperFeature.DEFAULT_VIEW_INCLUSION, true);
        // Every serialized document starts with an XML declaration.
        objectMapper.configure(ToXmlGenerator.Feature.WRITE_XML_DECLARATION, true);
        return objectMapper;
    }
}
